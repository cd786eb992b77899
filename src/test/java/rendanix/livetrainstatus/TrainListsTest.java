/*
 * Tests the train search form, TrainBetweenActivity, and the TrainResultActivity list it opens. It
 * also tests the cancelled and rescheduled lists reached from their home-screen cards. Each list
 * test waits for two rows and then checks what one row shows. The dates in the titles are built
 * from the current date as dd-MM-yyyy, so the assertions hold on any day the tests run.
 */
package rendanix.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import rendanix.livetrainstatus.appdata.activity.Constant;
import rendanix.livetrainstatus.appdata.activity.TrainBetweenActivity;
import rendanix.livetrainstatus.appdata.activity.TrainResultActivity;

/** Trains between two stations, and today's cancelled and rescheduled trains. */
public class TrainListsTest extends AppTestBase {

    private static TrainBetweenActivity openSearch() {
        return fromCard(R.id.laySearchTrains, TrainBetweenActivity.class);
    }

    @Test
    public void listsTheTrainsBetweenTwoStations() throws Exception {
        TrainBetweenActivity form = openSearch();
        // Partial text picks a suggestion such as "New Delhi-NDLS", and the form sends only the
        // code after the dash.
        suggest(form.findViewById(R.id.src), "New D");
        suggest(form.findViewById(R.id.dst), "Bho");
        // The date comes from next(Calendar.MONDAY), and the first train checked below is marked
        // as running on Monday.
        pickDate(form, next(Calendar.MONDAY));
        clickText(form, "Submit");
        TrainResultActivity result = next(form, TrainResultActivity.class);
        // Only the code after "-" is sent.
        assertEquals("NDLS", result.getIntent().getStringExtra("src"));
        assertEquals("BPL", result.getIntent().getStringExtra("dst"));

        // In the server's data, two trains run between NDLS and BPL on that date.
        RecyclerView list = rows(result, R.id.recyclerViewTrain, 2);
        View shatabdi = list.getChildAt(0);
        assertEquals("Bhopal Shatabdi", text(shatabdi, R.id.trainName));
        assertEquals("06:00", text(shatabdi, R.id.srcDepartureTime));
        assertEquals("14:25", text(shatabdi, R.id.destArrivalTime));
        // The travel time is arrival minus departure: 14:25 - 06:00 = 08:25.
        assertEquals("08:25", text(shatabdi, R.id.tvTravelTime));
        // Day marks are green on running days: this train runs on Monday but not on Thursday.
        assertTrue(isGreen(shatabdi, R.id.monday));
        assertFalse(isGreen(shatabdi, R.id.thursday));
        View express = list.getChildAt(1);
        assertEquals("Tamil Nadu Express", text(express, R.id.trainName));
        assertEquals("09:30", text(express, R.id.tvTravelTime));
        assertTrue(isGreen(express, R.id.thursday));
    }

    @Test
    public void aMissingFieldAsksForAllFields() throws Exception {
        TrainBetweenActivity form = openSearch();
        suggest(form.findViewById(R.id.src), "New D");
        pickDate(form, next(Calendar.MONDAY));
        // An empty destination alone is enough to block the search, and no screen starts.
        clickText(form, "Submit");
        assertEquals("Enter all fields", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void anUnknownStationFindsNoTrain() throws Exception {
        Constant.fromPosition = 1;
        // XYZ is not a station in the data, so the server reports not found and the list screen
        // shows "No Train Found".
        Intent intent = new Intent().putExtra("src", "XYZ").putExtra("dst", "BPL").putExtra("date", "1-1-2030");
        Robolectric.buildActivity(TrainResultActivity.class, intent).setup();
        assertEquals("Server Error: No Train Found", dialogText());
    }

    @Test
    public void listsTodaysCancelledTrains() throws Exception {
        TrainResultActivity result = fromCard(R.id.layTrainCancelled, TrainResultActivity.class);
        RecyclerView list = rows(result, R.id.recyclerViewTrain, 2);
        // Built with the same dd-MM-yyyy pattern as the title, so the expected text matches on any
        // day.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals("Train Cancelled", result.getSupportActionBar().getTitle());
        assertEquals("2 trains cancelled [Date: " + today + "]", text(result.getWindow().getDecorView(), R.id.tvTitle));
        View row = list.getChildAt(0);
        // The number and the name are joined as "number [name]".
        assertEquals("12002 [Bhopal Shatabdi]", text(row, R.id.trainNumber));
        assertEquals("New Delhi (NDLS)", text(row, R.id.tvSource));
        assertEquals("Bhopal Jn (BPL)", text(row, R.id.tvDestination));
        assertEquals("06:00", text(row, R.id.tvStartTime));
    }

    @Test
    public void listsTodaysRescheduledTrains() throws Exception {
        TrainResultActivity result = fromCard(R.id.layTrainRescheduled, TrainResultActivity.class);
        RecyclerView list = rows(result, R.id.recyclerViewTrain, 2);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // day is kept so that one day can be added for the second row.
        Calendar day = Calendar.getInstance();
        String today = format.format(day.getTime());
        assertEquals("2 trains rescheduled [Date: " + today + "]", text(result.getWindow().getDecorView(), R.id.tvTitle));
        View row = list.getChildAt(0);
        assertEquals("12301 [Howrah Rajdhani]", text(row, R.id.trainNumber));
        assertEquals("Howrah Jn (HWH)", text(row, R.id.tvSource));
        assertEquals("New Delhi (NDLS)", text(row, R.id.tvDestination));
        // The new start is shown as the date followed by the time in brackets.
        assertEquals(today + " (20:20)", text(row, R.id.tvReschDate));
        // tvDelay shows the delay itself, not the new time.
        assertEquals("03:30", text(row, R.id.tvDelay));
        // Rescheduled rows hide the start-time block that cancelled rows fill in.
        assertEquals(View.GONE, row.findViewById(R.id.layStartTime).getVisibility());
        // 22:30 delayed by two hours starts the next day.
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.add rolls over month and year ends, so the expected date is still right on the
        // last day of a month.
        assertEquals(format.format(day.getTime()) + " (00:30)", text(list.getChildAt(1), R.id.tvReschDate));
    }
}
