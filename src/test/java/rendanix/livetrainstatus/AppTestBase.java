package rendanix.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rendanix.livetrainstatus.appdata.MainActivity;
import rendanix.livetrainstatus.appdata.retrofit.RetroClient;
import trainapi.TrainApiServer;

/**
 * Starts the replacement API server on a free localhost port, with the data file's cancellations
 * and reschedulings moved to today, and points the app's base URL at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static TrainApiServer server;
    protected static int port;
    protected static String dataFile;

    @BeforeClass
    public static void startServer() throws Exception {
        JsonObject data = new Gson().fromJson(new FileReader("stubs/api-data.json"), JsonObject.class);
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        for (String kind : new String[]{"cancelled", "rescheduled"}) {
            JsonObject byDate = data.getAsJsonObject(kind);
            byDate.add(today, byDate.remove(byDate.keySet().iterator().next()));
        }
        File file = File.createTempFile("api-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        dataFile = file.getPath();
        server = new TrainApiServer(dataFile);
        port = server.start(0);
        System.setProperty(RetroClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the screen that the activity started last, as the system would, and checks its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the home screen, taps the card and starts the screen it opens. */
    protected static <T extends Activity> T fromCard(int card, Class<T> screen) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(card).performClick();
        return next(main, screen);
    }

    protected static void clickText(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for a dialog and returns its title and message, as "title: message". */
    protected static String dialogText() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        return text(window, android.support.v7.appcompat.R.id.alertTitle) + ": " + text(window, android.R.id.message);
    }

    protected static boolean isGreen(View view, int id) {
        return shadowOf(view.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.ovel_green;
    }

    /** Types the start of an entry, waits for the suggestions and picks the first. */
    protected static void suggest(AutoCompleteTextView field, String typed) throws Exception {
        field.setText(typed);
        waitFor(() -> field.getAdapter().getCount() > 0 && field.getAdapter().getItem(0).toString().startsWith(typed));
        field.setText(field.getAdapter().getItem(0).toString());
    }

    /** Opens the form's date picker and sets the date there, as a user does. */
    protected static void pickDate(Activity form, Calendar date) {
        form.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next day after today that falls on the given weekday (Calendar.MONDAY...). */
    protected static Calendar next(int weekday) {
        Calendar date = Calendar.getInstance();
        do {
            date.add(Calendar.DAY_OF_MONTH, 1);
        } while (date.get(Calendar.DAY_OF_WEEK) != weekday);
        return date;
    }

    /** Waits until the list shows the given number of rows. */
    protected static RecyclerView rows(Activity screen, int id, int count) throws Exception {
        RecyclerView list = screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }
}
