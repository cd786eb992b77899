/*
 * Opens the timetable form, TimeTableActivity, from a home-screen card. It picks a train from the
 * suggestions and follows it to TimeTableFinalActivity, whose content depends on the card: the
 * Time Table card shows running days and classes, and the Route Schedule card shows a list of
 * stops. The stops, times and classes asserted here come from the API server the app is pointed
 * at. The file also covers the toast for an empty field and the dialog for a train with no route.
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

import com.alorma.timeline.RoundTimelineView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import rendanix.livetrainstatus.appdata.activity.Constant;
import rendanix.livetrainstatus.appdata.activity.TimeTableActivity;
import rendanix.livetrainstatus.appdata.activity.TimeTableFinalActivity;

/** A train's timetable and its route schedule. */
public class TimeTableTest extends AppTestBase {

    /**
     * card is the view id of a home-screen card; both cards used here open this same form.
     */
    private static TimeTableActivity openForm(int card) {
        return fromCard(card, TimeTableActivity.class);
    }

    /** Picks the train from the suggestions and submits, then waits for its schedule. */
    private static TimeTableFinalActivity schedule(int card) throws Exception {
        TimeTableActivity form = openForm(card);
        // Typing "Mumbai" offers the bundled "Mumbai Rajdhani - 12951" entry.
        suggest(form.findViewById(R.id.trainName), "Mumbai");
        clickText(form, "Submit");
        TimeTableFinalActivity result = next(form, TimeTableFinalActivity.class);
        // Only the digits of "Mumbai Rajdhani - 12951" are sent.
        assertEquals("12951", result.getIntent().getStringExtra("trainNumber"));
        // nestedView turns visible only once the schedule has loaded, so waiting for it avoids
        // asserting on an empty screen.
        waitFor(() -> result.findViewById(R.id.nestedView).getVisibility() == View.VISIBLE);
        View screen = result.getWindow().getDecorView();
        assertEquals("Mumbai Rajdhani", text(screen, R.id.tvTrainName));
        assertEquals("12951", text(screen, R.id.tvTrainNumber));
        return result;
    }

    @Test
    public void showsTheTimetable() throws Exception {
        TimeTableFinalActivity result = schedule(R.id.layTimeTable);
        View screen = result.getWindow().getDecorView();
        assertEquals("Time Table", result.getSupportActionBar().getTitle());
        assertTrue(isGreen(screen, R.id.sunday));
        assertEquals("First AC", text(screen, R.id.name1));
        // Class rows pair each class name with the train's Y or N availability; row 1 is First AC
        // and row 7 is Sleeper.
        assertEquals("Y", text(screen, R.id.available1));
        assertEquals("Sleeper", text(screen, R.id.name7));
        assertEquals("N", text(screen, R.id.available7));
        // The class badges are green only for the classes this train carries.
        assertTrue(isGreen(screen, R.id.a1));
        assertTrue(isGreen(screen, R.id.a3));
        assertFalse(isGreen(screen, R.id.sl));
        assertFalse(isGreen(screen, R.id.cc));
        // The Time Table card leaves the route list hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.cardRV).getVisibility());
    }

    @Test
    public void showsTheRouteSchedule() throws Exception {
        TimeTableFinalActivity result = schedule(R.id.layRouteSchedule);
        assertEquals("Route Schedule", result.getSupportActionBar().getTitle());
        // Five stops load, with MMCT first and KOTA fourth.
        RecyclerView stops = rows(result, R.id.rvTimeTable, 5);
        View first = stops.getChildAt(0);
        assertEquals("Mumbai Central (MMCT)", text(first, R.id.tvStationName));
        // The first stop shows "Source" in place of an arrival time.
        assertEquals("Source", text(first, R.id.tvArrival));
        assertEquals("17:00", text(first, R.id.tvDeparture));
        View kota = stops.getChildAt(3);
        assertEquals("Kota Jn (KOTA)", text(kota, R.id.tvStationName));
        assertEquals("03:15", text(kota, R.id.tvArrival));
        assertEquals("03:25", text(kota, R.id.tvDeparture));
        // The halt is departure minus arrival in minutes: 03:25 - 03:15 = 10.
        assertEquals("10", text(kota, R.id.tvHalt));
        assertEquals("920", text(kota, R.id.tvDistance));
        assertEquals("2", text(kota, R.id.tvDay));
        assertTrue(kota.findViewById(R.id.timeLineView) instanceof RoundTimelineView);
    }

    @Test
    public void anEmptyFieldAsksForATrain() {
        TimeTableActivity form = openForm(R.id.layTimeTable);
        clickText(form, "Submit");
        assertEquals("Enter Train Name or Number", ShadowToast.getTextOfLatestToast());
        // No screen starts while the field is empty.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void anUnknownTrainHasNoRoute() throws Exception {
        // Builds the final screen directly with a number the data lacks, so the server reports not
        // found and the screen shows its route message.
        Constant.fromPosition = 5;
        Robolectric.buildActivity(TimeTableFinalActivity.class, new Intent().putExtra("trainNumber", "99999")).setup();
        assertEquals("Server Error: No Route Found For this Train Please, Select Another Train", dialogText());
    }
}
