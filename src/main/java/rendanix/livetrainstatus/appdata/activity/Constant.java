package rendanix.livetrainstatus.appdata.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Values shared by the screens, and the two helpers every screen uses.
 */
public class Constant {

    /**
     * Which card opened the current screen: 1 trains between stations, 2 cancelled, 3
     * rescheduled, 4 timetable, 5 route schedule, 6 meal charges, 7 refund rules.
     */
    public static int fromPosition;

    /**
     * Put into every API path.
     */
    public static String API_KEY = "livetrainstatus";

    public static void setupToolbar(AppCompatActivity activity, String title) {
        activity.getSupportActionBar().setTitle(title);
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
