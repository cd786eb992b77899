/*
 * Runs the fare screens against the local API server from AppTestBase. openForm goes from the home
 * card to the form and picks a train and a source station from suggestions. The first two tests
 * then complete the form or leave a field empty. The third starts the result screen straight from
 * an intent, to see the server's error for a class the train lacks.
 */
package rendanix.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import rendanix.livetrainstatus.appdata.activity.FareEnquiryActivity;
import rendanix.livetrainstatus.appdata.activity.FareEnquiryResult;

/** The fare form and the fare the API computes. */
public class FareEnquiryTest extends AppTestBase {

    /**
     * Taking the first suggestion for "Mumbai" and "Mumbai C" fixes which train and station the
     * later asserts expect.
     */
    private static FareEnquiryActivity openForm() throws Exception {
        FareEnquiryActivity form = fromCard(R.id.layFareEnquiry, FareEnquiryActivity.class);
        assertEquals("Fare Enquiry", form.getSupportActionBar().getTitle());
        suggest(form.findViewById(R.id.trainName), "Mumbai");
        suggest(form.findViewById(R.id.src), "Mumbai C");
        return form;
    }

    @Test
    public void showsTheComputedFare() throws Exception {
        FareEnquiryActivity form = openForm();
        suggest(form.findViewById(R.id.dst), "Kota");
        // A coming Monday is always after today, so the date passes the picker's minimum whatever
        // day the test runs.
        pickDate(form, next(Calendar.MONDAY));
        ((Spinner) form.findViewById(R.id.classCode)).setSelection(2);
        clickText(form, "Submit");
        FareEnquiryResult result = next(form, FareEnquiryResult.class);
        Intent intent = result.getIntent();
        // Checks the extras the form built: digits only for the train, the station codes after
        // "-", and the spinners' selected texts.
        assertEquals("12951 MMCT KOTA 3A GN", intent.getStringExtra("trainNumber") + " " + intent.getStringExtra("src")
                + " " + intent.getStringExtra("dst") + " " + intent.getStringExtra("class_code") + " "
                + intent.getStringExtra("quota_code"));
        waitFor(() -> result.findViewById(R.id.layFare).getVisibility() == View.VISIBLE);
        View screen = result.getWindow().getDecorView();
        // 920 km at 1.5 a km in Third AC.
        assertEquals("Total Fare : 1380", text(screen, R.id.tvTotalFare));
        assertEquals("Mumbai Rajdhani (12951)", text(screen, R.id.trainName));
        assertEquals("Mumbai Central", text(screen, R.id.tvFromStation));
        assertEquals("Kota Jn", text(screen, R.id.tvToStation));
        // isGreen compares the background's resource id, so these pass only where ovel_green was
        // set.
        assertTrue(isGreen(screen, R.id.wednesday));
        assertTrue(isGreen(screen, R.id.a2));
        assertFalse(isGreen(screen, R.id.s2));
    }

    @Test
    public void aMissingFieldAsksForAllFields() throws Exception {
        FareEnquiryActivity form = openForm();
        // The destination is left empty, so submitClick's check fails and no screen starts.
        pickDate(form, next(Calendar.MONDAY));
        clickText(form, "Submit");
        assertEquals("Enter all fields", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aClassTheTrainLacksFindsNoTrain() throws Exception {
        // The extras are set as the form would send them, and the server's error for class SL
        // arrives as a dialog.
        Intent intent = new Intent().putExtra("trainNumber", "12951").putExtra("src", "MMCT").putExtra("dst", "NDLS")
                .putExtra("date", "1-1-2030").putExtra("class_code", "SL").putExtra("quota_code", "GN");
        Robolectric.buildActivity(FareEnquiryResult.class, intent).setup();
        assertEquals("Server Error: No Train Found", dialogText());
    }
}
