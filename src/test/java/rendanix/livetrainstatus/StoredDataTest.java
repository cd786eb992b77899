/*
 * Checks SessionManager's stored values in three ways: the defaults before anything is saved, the
 * values read back through a new instance, and that sessionDestory clears the instance values but
 * not those set through the static getPref and setPref helpers. It also opens the bundled database
 * through DataAdapter and checks one train entry and the station list.
 */
package rendanix.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rendanix.livetrainstatus.allsplashdata.util.SessionManager;
import rendanix.livetrainstatus.appdata.db.DataAdapter;

/** The stored settings and the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsReadBackAndDefault() {
        SessionManager session = new SessionManager(context);
        // Before anything is saved, the JSON reads back null, the token is "0", both counts are 1
        // and both flags are false.
        assertNull(session.GetSplashJson());
        assertEquals("0", session.GetGCM());
        assertEquals(1, session.GetDialogCount());
        assertFalse(session.GetIsRated());
        assertFalse(SessionManager.getBoolPref(context, "shown"));
        assertEquals(1, SessionManager.getPref(context, "count"));

        session.AddSplashJson("{\"splash\":1}");
        session.AddExitJson("{\"exit\":1}");
        session.SetGCM("token");
        session.SetDialogCount(3);
        session.SetIsRated(true);
        SessionManager.setBoolPref(context, "shown", true);
        SessionManager.setPref(context, "count", 5);
        // A fresh instance reads from storage, so matching values prove they were written and not
        // just held in the first object.
        SessionManager reread = new SessionManager(context);
        assertEquals("{\"splash\":1}", reread.GetSplashJson());
        assertEquals("{\"exit\":1}", reread.GetExitJson());
        assertEquals("token", reread.GetGCM());
        assertEquals(3, reread.GetDialogCount());
        assertTrue(reread.GetIsRated());

        // Clearing the session leaves the static helpers' file alone.
        reread.sessionDestory();
        // session was made before the clear and still reads defaults, so the values are gone from
        // storage and not only from reread.
        assertEquals("0", session.GetGCM());
        assertNull(session.GetExitJson());
        assertTrue(SessionManager.getBoolPref(context, "shown"));
        assertEquals(5, SessionManager.getPref(context, "count"));
    }

    @Test
    public void bundledDatabaseHoldsTrainsAndStations() {
        DataAdapter data = new DataAdapter(context).createDatabase().open();
        Cursor trains = data.getTrainname();
        // getString is called without a move, so getTrainname hands back the cursor already on a
        // row. Column 4 holds the "name - number" text that TimeTableTest picks from its
        // suggestions.
        assertEquals("Mumbai Rajdhani - 12951", trains.getString(4));
        trains.close();
        ArrayList<ArrayList<String>> stations = data.get_station_names();
        // Each station is a list of three strings: "name-code", then latitude and longitude.
        assertEquals(Arrays.asList("New Delhi-NDLS", "28.6430", "77.2193"), stations.get(0));
        // Nagpur and Chennai have no coordinates.
        assertEquals(11, stations.size());
        data.close();
    }
}
