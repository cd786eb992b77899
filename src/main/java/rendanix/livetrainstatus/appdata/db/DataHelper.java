/*
 * createDataBase must run before openDataBase: it copies the asset byte for byte into the file
 * that openDataBase opens. It skips the copy whenever that file already exists, so a newer asset
 * never replaces a copy already on the device. The database is opened by path, outside
 * SQLiteOpenHelper's own getters, and close shuts that handle as well as the helper's.
 */
package rendanix.livetrainstatus.appdata.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database bundled in the assets under the same name, copied once to the app's database
 * path. The bundled file already has its tables and version, so onCreate and onUpgrade have
 * nothing to do.
 */
public class DataHelper extends SQLiteOpenHelper {

    private final Context mContext;
    private final String mName;
    private SQLiteDatabase mDataBase;

    public DataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.mContext = context;
        this.mName = name;
    }

    public void createDataBase() throws IOException {
        File dbFile = mContext.getDatabasePath(mName);
        if (!dbFile.exists()) {
            // The databases folder may not exist yet on a fresh install, so it is made before the
            // file is written.
            dbFile.getParentFile().mkdirs();
            InputStream input = mContext.getAssets().open(mName);
            OutputStream output = new FileOutputStream(dbFile);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the asset, which stops the loop.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.close();
            input.close();
        }
    }

    public void openDataBase() throws SQLException {
        // The handle is read-only, so no query through it can change the copied file.
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(mName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {
        if (mDataBase != null) {
            mDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
