package app.net.http;

/**
 * Reports a request that failed to its logger (the error call), on the main thread.
 */
public class ErrorTask implements Runnable {
    public final HttpClientHolder client;
    public final HttpClientHolder.Logger logger;
    public final int code;
    public final String message;

    public ErrorTask(HttpClientHolder client, HttpClientHolder.Logger logger, int code, String message) {
        this.client = client;
        this.logger = logger;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        logger.log(code, message);
    }
}
