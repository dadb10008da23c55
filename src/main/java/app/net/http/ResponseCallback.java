/*
 * OkHttp callback that moves every outcome onto the main thread through client.mainHandler, so
 * listeners can touch views. Network failures and non-2xx responses both become an ErrorTask
 * carrying requestInfo.code. A successful body is read on the OkHttp thread and then posted to
 * onResult with the same code.
 */
package app.net.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the server's answer to the request's listener on the main thread: the body to onResult, or
 * the error to onError when the request failed.
 */
public class ResponseCallback implements Callback {
    public final HttpClientHolder client;
    public final HttpClientHolder.ResponseListener listener;
    public final RequestInfo requestInfo;

    public ResponseCallback(HttpClientHolder client, HttpClientHolder.ResponseListener listener, RequestInfo requestInfo) {
        this.client = client;
        this.listener = listener;
        this.requestInfo = requestInfo;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        client.mainHandler.post(new ErrorTask(client, listener, requestInfo.code, e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Any status outside 200–299 is reported with the HTTP reason phrase, and the body is
        // never read.
        if (!response.isSuccessful()) {
            client.mainHandler.post(new ErrorTask(client, listener, requestInfo.code, response.message()));
            return;
        }
        // Declared final so the anonymous Runnable below can capture it.
        final String body;
        try {
            // string() reads the whole body here on the background thread; a read failure is
            // routed through onFailure, so the listener sees it as an ordinary error.
            body = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        client.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(requestInfo.code, body);
            }
        });
    }
}
