/*
 * Opens a prebuilt SQLite database through DataHelper and runs read queries on it. Callers call
 * createDatabase, then open, which sets the readable handle mDb that both queries use. Querying
 * before open leaves mDb null. getTrainname hands back a live cursor over trains_list.
 * get_station_names copies station rows into lists and then closes the database handle, so another
 * query needs open again.
 */
package rendanix.livetrainstatus.appdata.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class DataAdapter {

	private final static String TAG = "DataAdapter";

	private DataHelper mDbHelper;
	private SQLiteDatabase mDb;

	public DataAdapter(Context context) {
		// The database file name and schema version 4 are fixed here and passed to the helper.
		this.mDbHelper = new DataHelper(context, "Trains_Data33.db", null, 4);
	}

	public DataAdapter createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			// The IOException is rethrown as an Error, which the declared SQLException does not
			// cover, so callers catching SQLException will not catch it.
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	public DataAdapter open() throws SQLException {
		try {
			mDbHelper.openDataBase();
			// mDb comes from getReadableDatabase after the helper is closed, and it is the handle
			// the queries below use.
			mDbHelper.close();
			mDb = mDbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

    public Cursor getTrainname() {

        String query = "SELECT * FROM trains_list";
        Cursor c = null;

        try {
            c = mDb.rawQuery(query, null);

            if (c != null) {
                // moveToNext from the before-first position puts the cursor on the first row; with
                // no rows it ends after the last. The caller owns the cursor and must close it.
                c.moveToNext();
            }

        } catch (SQLException mSQLException) {
            Log.e(TAG, "getTestData >>" + mSQLException.toString());
            throw mSQLException;
        }
        return c;
    }


    public ArrayList<ArrayList<String>> get_station_names() {

        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
        Cursor cursor = null;

        try {

            // Rows whose Lat or Long is an empty string are left out.
            String query = "SELECT * FROM stations WHERE `Lat` != '' AND `Long` != ''";

            cursor = mDb.rawQuery(query, null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each entry is [name_with_code, Lat, Long], e.g. ["Central (CST)", "12.5",
                // "77.5"].
                ArrayList<String> station = new ArrayList<String>();
                station.add(cursor.getString(cursor.getColumnIndex("name_with_code")));
                station.add(cursor.getString(cursor.getColumnIndex("Lat")));
                station.add(cursor.getString(cursor.getColumnIndex("Long")));
                result.add(station);
                cursor.moveToNext();
            }
            cursor.close();

            if (mDb != null) {
                // Closing the shared handle here means mDb stays closed until open is called
                // again.
                mDb.close();
            }

        } catch (SQLException e) {
            throw e;
        } catch (Throwable e) {
            // Any other failure returns whatever was read so far
            if (cursor != null) {
                cursor.close();
            }
            if (mDb != null) {
                mDb.close();
            }
        }

        return result;
    }
}
