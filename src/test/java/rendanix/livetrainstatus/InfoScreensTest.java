/*
 * Both tests start from MainActivity and follow each card tap with next, which asserts the class
 * of the started screen and builds it from that intent. The helpline test first clears the active
 * network, showing that this card still opens offline. It then reads the list the screen puts as
 * the first child of its content view.
 */
package rendanix.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import rendanix.livetrainstatus.appdata.MainActivity;
import rendanix.livetrainstatus.appdata.activity.RailwayHelplineActivity;
import rendanix.livetrainstatus.appdata.activity.RefundRuleAndMealChargeActivity;

/** The screens that need no API: helpline numbers, meal charges and refund rules. */
public class InfoScreensTest extends AppTestBase {

    @Test
    public void helplineListsTheNumbersWithoutNetwork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null active network is how the test represents no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.layRailwayHelpline).performClick();
        RailwayHelplineActivity helpline = next(main, RailwayHelplineActivity.class);
        assertEquals("Railway Helpline", helpline.getSupportActionBar().getTitle());
        // The list has no id, so it is reached by its position in the content view.
        ListView numbers = (ListView) ((ViewGroup) helpline.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(6, numbers.getAdapter().getCount());
        assertTrue(numbers.getAdapter().getItem(0).toString().startsWith("139 - Railway enquiry"));
    }

    @Test
    public void mealChargesAndRefundRulesLoadTheirDocuments() {
        int[] cards = {R.id.layMealCharges, R.id.layRefundRules};
        String[] titles = {"Meal Charges", "Refund Rules"};
        // Only part of each URL is checked, with the refund document's space as %20.
        String[] documents = {"MenuMeals.pdf", "REFUND%20RULES"};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One home screen serves both cards; next takes each started intent off the queue, so each
        // pass checks only its own card's intent.
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            RefundRuleAndMealChargeActivity screen = next(main, RefundRuleAndMealChargeActivity.class);
            assertEquals(titles[i], screen.getSupportActionBar().getTitle());
            WebView page = screen.findViewById(R.id.webView1);
            assertTrue(shadowOf(page).getLastLoadedUrl().contains(documents[i]));
        }
    }
}
