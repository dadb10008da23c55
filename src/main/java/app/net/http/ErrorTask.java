/*
 * Carries a request code and a failure message into a Runnable, so ResponseCallback can post the
 * error to the main handler; run passes both unchanged to the listener's onError.
 */
package app.net.http;

/**
 * Reports a request that failed to its listener (onError), on the main thread.
 */
public class ErrorTask implements Runnable {
    public final HttpClientHolder client;
    public final HttpClientHolder.ResponseListener listener;
    public final int code;
    public final String message;

    public ErrorTask(HttpClientHolder client, HttpClientHolder.ResponseListener listener, int code, String message) {
        this.client = client;
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        listener.onError(code, message);
    }
}
