/*
 * Checks the "Server Error" alert that TrainResultActivity, TimeTableFinalActivity and
 * FareEnquiryResult show in three cases: the base URL points at a closed port, at a path the API
 * server answers with 404, or at a server that answers 204 with no body. The base URL is read from
 * the RetroClient.BASE_URL_PROPERTY system property. Constant.fromPosition is set before each
 * screen is built, and it chooses which request the screen makes. After each test, serverUp points
 * the property back at the shared server on port and stops any server the test started, so later
 * tests reach the normal data again.
 */
package rendanix.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import rendanix.livetrainstatus.appdata.activity.Constant;
import rendanix.livetrainstatus.appdata.activity.FareEnquiryResult;
import rendanix.livetrainstatus.appdata.activity.TimeTableFinalActivity;
import rendanix.livetrainstatus.appdata.activity.TrainResultActivity;
import rendanix.livetrainstatus.appdata.retrofit.RetroClient;
import trainapi.TrainApiServer;

/** The "Server Error" dialog of the API screens when the server can't be reached or answers badly. */
public class ServerErrorTest extends AppTestBase {
    /**
     * This server is started mid-test on the port that was down, so that a retry can succeed.
     */
    private TrainApiServer late;
    /**
     * This server answers every request with 204 and no body.
     */
    private HttpServer empty;

    /** Points the app at a port where nothing listens, and returns that port. */
    private static int serverDown() throws Exception {
        int free;
        // Binding port 0 and then closing the socket leaves a port that nobody listens on, while
        // keeping its number for a server started later.
        try (ServerSocket socket = new ServerSocket(0)) {
            free = socket.getLocalPort();
        }
        System.setProperty(RetroClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + free + "/");
        return free;
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the work the click queued, such as a retried request or
        // finish, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void serverUp() {
        // This runs even when a test fails, so a URL left pointing at a dead port or at "/none/"
        // never leaks into the next test.
        System.setProperty(RetroClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/");
        if (late != null) {
            late.stop();
        }
        if (empty != null) {
            empty.stop(0);
        }
    }

    @Test
    public void retrySendsTheRequestAgain() throws Exception {
        int down = serverDown();
        Constant.fromPosition = 2;
        TrainResultActivity result = Robolectric.buildActivity(TrainResultActivity.class).setup().get();
        assertTrue(dialogText().startsWith("Server Error: Failed to connect"));
        // The server starts only after the dialog is up, so the first request has already failed.
        // The retry then reaches the new server on the same port.
        late = new TrainApiServer(dataFile);
        late.start(down);
        // The positive button sends the request again.
        click(DialogInterface.BUTTON_POSITIVE);
        // Two rows prove that the retried request got an answer.
        rows(result, R.id.recyclerViewTrain, 2);
    }

    @Test
    public void cancelClosesTheScreen() throws Exception {
        serverDown();
        Constant.fromPosition = 4;
        Intent train = new Intent().putExtra("trainNumber", "12951");
        TimeTableFinalActivity timetable = Robolectric.buildActivity(TimeTableFinalActivity.class, train).setup().get();
        assertTrue(dialogText().startsWith("Server Error: Failed to connect"));
        click(DialogInterface.BUTTON_NEGATIVE);
        // The negative button finishes the screen instead of leaving it empty behind the dialog.
        assertTrue(timetable.isFinishing());

        // Copies the trainNumber extra and adds the station codes that the fare screen needs.
        Intent fare = new Intent(train).putExtra("src", "MMCT").putExtra("dst", "KOTA");
        FareEnquiryResult result = Robolectric.buildActivity(FareEnquiryResult.class, fare).setup().get();
        assertTrue(dialogText().startsWith("Server Error: Failed to connect"));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(result.isFinishing());
    }

    @Test
    public void errorStatusShowsTheDialog() throws Exception {
        // The "/none/" prefix makes the first path segment unknown to the API server, which
        // answers with HTTP 404; the dialog shows that status line.
        System.setProperty(RetroClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/none/");
        Constant.fromPosition = 3;
        Robolectric.buildActivity(TrainResultActivity.class).setup();
        assertEquals("Server Error: 404 Not Found", dialogText());
        // Closes this screen's dialog before the next screen opens its own.
        click(DialogInterface.BUTTON_NEGATIVE);

        Constant.fromPosition = 5;
        Intent train = new Intent().putExtra("trainNumber", "12951");
        Robolectric.buildActivity(TimeTableFinalActivity.class, train).setup();
        assertEquals("Server Error: 404 Not Found", dialogText());
        click(DialogInterface.BUTTON_NEGATIVE);

        Intent fare = new Intent(train).putExtra("src", "MMCT").putExtra("dst", "KOTA");
        Robolectric.buildActivity(FareEnquiryResult.class, fare).setup();
        assertEquals("Server Error: 404 Not Found", dialogText());
    }

    @Test
    public void emptyCancelledListShowsTheDialog() throws Exception {
        empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 tells HttpServer that no body follows, so the app gets a 204 with
            // nothing to parse.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        empty.start();
        System.setProperty(RetroClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        Constant.fromPosition = 2;
        Robolectric.buildActivity(TrainResultActivity.class).setup();
        assertEquals("Server Error: Something went wrong", dialogText());
    }
}
