/*
 * Checks the home screen's nine cards through CARDS, whose order the parallel arrays of titles,
 * screens and positions follow; adding or moving a card means editing every array at the same
 * index. The tests inspect the intents the taps start without building the screens. One test also
 * reads Constant.fromPosition, the shared static that a card's tap leaves behind.
 */
package rendanix.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rendanix.livetrainstatus.appdata.MainActivity;
import rendanix.livetrainstatus.appdata.activity.Constant;
import rendanix.livetrainstatus.appdata.activity.FareEnquiryActivity;
import rendanix.livetrainstatus.appdata.activity.RailwayHelplineActivity;
import rendanix.livetrainstatus.appdata.activity.RefundRuleAndMealChargeActivity;
import rendanix.livetrainstatus.appdata.activity.TimeTableActivity;
import rendanix.livetrainstatus.appdata.activity.TrainBetweenActivity;
import rendanix.livetrainstatus.appdata.activity.TrainResultActivity;

public class MainActivityTest extends AppTestBase {

    /**
     * Index i of CARDS pairs with index i of each array in the tests below.
     */
    private static final int[] CARDS = {R.id.laySearchTrains, R.id.layTimeTable, R.id.layFareEnquiry,
            R.id.layRouteSchedule, R.id.layRailwayHelpline, R.id.layTrainCancelled, R.id.layTrainRescheduled,
            R.id.layMealCharges, R.id.layRefundRules};

    /** The start of the app: MainActivity launched from the manifest, with its nine cards. */
    @Test
    public void launcherShowsNineCards() throws Exception {
        // The launcher intent comes from the manifest, so this also checks that the launcher
        // activity is MainActivity: any other class fails the cast.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("rendanix.livetrainstatus");
        MainActivity main = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals("Live Train Status", main.getSupportActionBar().getTitle());
        String[] titles = {"Search Trains", "Time Table", "Fare Enquiry", "Route Schedule", "Railway Helpline",
                "Train Cancelled", "Train Rescheduled", "Meal Charges", "Refund Rules"};
        for (int i = 0; i < CARDS.length; i++) {
            CardView card = main.findViewById(CARDS[i]);
            // Each card's first child is its title text.
            assertEquals(titles[i], ((TextView) card.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void eachCardOpensItsScreen() {
        Class<?>[] screens = {TrainBetweenActivity.class, TimeTableActivity.class, FareEnquiryActivity.class,
                TimeTableActivity.class, RailwayHelplineActivity.class, TrainResultActivity.class,
                TrainResultActivity.class, RefundRuleAndMealChargeActivity.class, RefundRuleAndMealChargeActivity.class};
        // Fare enquiry and helpline leave the position that the card before them set.
        int[] positions = {1, 4, 4, 5, 5, 2, 3, 6, 7};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < CARDS.length; i++) {
            main.findViewById(CARDS[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // screen its own tap started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The static is read after every click, so a card that sets nothing keeps the value
            // before it: 4 from Time Table stays for Fare Enquiry, and 5 from Route Schedule stays
            // for Railway Helpline.
            assertEquals(positions[i], Constant.fromPosition);
        }
    }

    @Test
    public void withoutNetworkOnlyHelplineOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, every card but the helpline must show the toast and start
        // nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int card : CARDS) {
            // Clearing toasts first means the assert sees this card's toast and not one left by an
            // earlier card.
            ShadowToast.reset();
            main.findViewById(card).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            if (card == R.id.layRailwayHelpline) {
                assertEquals(RailwayHelplineActivity.class.getName(), started.getComponent().getClassName());
            } else {
                assertNull(started);
                assertEquals("Please enable the internet connection", ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
