/*
 * Robolectric tests of BaseRequest, driven through StatusRequest: an empty URL; a local HTTP
 * server answering normally, with a 500, or with a short body; and answers that fail verify. Every
 * send reports to listener, which logs each call as "error code message" or "answer code body", so
 * both the order and the content can be compared. Sends are asynchronous, so the main looper must
 * run (runOneTask, idle or awaitCalls) before calls holds anything. The server is stopped after
 * each test.
 */
package app.file.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import okhttp3.OkHttpClient;

import app.net.http.HttpClientHolder;
import app.net.http.RequestInfo;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    /**
     * JUnit builds a new instance for each test, so the activity, the request and an empty calls
     * list are fresh every time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BaseRequest request = new StatusRequest(activity);
    private final List<String> calls = new ArrayList<>();
    private HttpServer server;

    private final HttpClientHolder.ResponseListener listener = new HttpClientHolder.ResponseListener() {
        @Override
        public void onError(int code, String message) {
            calls.add("error " + code + " " + message);
        }

        @Override
        public void onResult(int code, String body, String... others) {
            calls.add("answer " + code + " " + body);
        }
    };

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private RequestInfo info(String url) {
        RequestInfo.Builder builder = new RequestInfo.Builder();
        builder.url = url;
        // This single header becomes the posted form, checked below as user=u42.
        builder.headers = Collections.singletonMap("user", "u42");
        // Code 3 comes back as the first number of every logged call, proving the request's code
        // reaches the listener.
        builder.code = 3;
        // showProgress makes send open progressDialog, which the empty-URL case sees open and then
        // closed.
        builder.showProgress = true;
        return new RequestInfo(builder);
    }

    // The hidden request addresses are empty: the request ends in its error call
    @Test
    public void aRequestOnAnEmptyUrlEndsInItsErrorCall() {
        request.send(info(""), listener);
        // Running a single task performs only the first step send posted, so the dialog is already
        // up before the failure is handled.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(request.progressDialog.isShowing());
        // idle drains the remaining tasks: the error arrives and the dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("error 3 "));
        assertFalse(request.progressDialog.isShowing());
    }

    @Test
    public void postsTheFormAndHandsTheAnswerOrTheHttpError() throws Exception {
        List<String> forms = new ArrayList<>();
        // Port 0 lets the OS choose a free port, which is read back through getAddress below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            forms.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
            // "/cut" promises more than it sends, so its body can't be read
            String path = exchange.getRequestURI().getPath();
            // /fail gets a 500 with the same body, and other paths get 200. For /cut the header
            // declares 100 bytes while only the 8 of {"ok":1} are written.
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, path.equals("/cut") ? 100 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler okHttpLog = new StreamHandler(log, new SimpleFormatter());
        // Capturing the OkHttpClient logger lets the check below confirm that the POST is logged
        // but the header value u42 never is.
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(okHttpLog);

        request.send(info(base + "/issues"), listener);
        awaitCalls(1);
        assertEquals("answer 3 {\"ok\":1}", calls.get(0));
        assertEquals("user=u42", forms.get(0));
        okHttpLog.flush();
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(okHttpLog);
        assertTrue(log.toString(), log.toString().contains("POST") && !log.toString().contains("u42"));

        request.send(info(base + "/fail"), listener);
        awaitCalls(2);
        assertTrue(calls.get(1).startsWith("error 3"));

        request.send(info(base + "/cut"), listener);
        awaitCalls(3);
        assertTrue(calls.get(2).startsWith("error 3"));
    }

    // No answer carries the hidden result key, so none passes verify: its text is shown instead
    @Test
    public void anAnswerThatFailsVerifyIsShownAndNotHandedOn() {
        Object[] handed = new Object[1];
        request.resultCallback = data -> handed[0] = data;
        request.handleResponse("{\"\":\"server says no\"}", "");
        assertNull(handed[0]);
        assertEquals("server says no", ShadowToast.getTextOfLatestToast());
        // On failure verify returns false and toasts the full answer text, not one field of it.
        assertFalse(request.verify("{\"code\":\"E\"}", "E"));
        assertEquals("{\"code\":\"E\"}", ShadowToast.getTextOfLatestToast());
    }

    private void awaitCalls(int count) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart (about 5 s), idling the main looper so that answers
        // posted to it are delivered; after that the count must match exactly.
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, calls.size());
    }
}
