/*
 * Runs the app's ApiRequest GET and POST helpers against an in-process HttpServer on the loopback
 * address, which answers each request with its method, a space and the request body. The listener
 * records every callback as a text line in answers. Each test gets a fresh server from startEcho,
 * on a port the system picks, and stopEcho shuts it down afterwards. Callbacks arrive after the
 * request call returns, so the tests poll answers through AppTestBase.waitFor before asserting.
 */
package rendanix.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rendanix.livetrainstatus.allsplashdata.util.ApiRequest;

/** GET and POST through the app's Volley queue, against a local server that echoes each request. */
@RunWith(RobolectricTestRunner.class)
public class PlainHttpTest {
    private HttpServer echo;
    private String url;
    /**
     * The listener fills this in call order, so the tests can check both its size and each entry,
     * e.g. "response GET " for a GET with an empty body.
     */
    private final List<String> answers = new ArrayList<>();
    private final ApiRequest.VolleyResponseListener listener = new ApiRequest.VolleyResponseListener() {
        @Override
        public void onResponse(Object response) {
            answers.add("response " + response);
        }

        @Override
        public void onError(String message) {
            answers.add("error " + message);
        }
    };

    @Before
    public void startEcho() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress when url
        // is built.
        echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            byte[] answer = (exchange.getRequestMethod() + " " + body).getBytes(StandardCharsets.UTF_8);
            // Only the path /fail gets status 500, so the error path can be tested; every other
            // path gets 200 with the echoed text.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        echo.start();
        // The trailing slash lets tests append bare paths such as "splash" or "fail".
        url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
    }

    @After
    public void stopEcho() {
        echo.stop(0);
    }

    @Test
    public void getAndPostReachTheListener() throws Exception {
        new ApiRequest().GetRequest(url + "splash", listener);
        AppTestBase.waitFor(() -> answers.size() == 1);
        // A GET carries no body, so the echo is the method followed by a lone space.
        assertEquals("response GET ", answers.get(0));

        JSONObject json = new JSONObject().put("app_id", "12").put("device_token", "token 1");
        new ApiRequest().GCMCounterRequest(RuntimeEnvironment.getApplication(), url + "gcm", json, listener);
        AppTestBase.waitFor(() -> answers.size() == 2);
        assertTrue(answers.get(1).startsWith("response POST "));
        // The JSON fields arrive as form-encoded pairs, and the space in "token 1" is sent as "+".
        assertTrue(answers.get(1).contains("app_id=12"));
        assertTrue(answers.get(1).contains("device_token=token+1"));
    }

    @Test
    public void aFailureReachesOnError() throws Exception {
        new ApiRequest().GetRequest(url + "fail", listener);
        AppTestBase.waitFor(() -> answers.size() == 1);
        // The 500 reaches onError as the text of Volley's ServerError, not as the echoed body.
        assertEquals("error com.android.volley.ServerError", answers.get(0));
    }
}
