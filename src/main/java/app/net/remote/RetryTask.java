/*
 * Runnable that repeats the IP check by calling checkIp again with the callback's own checker,
 * context and listener.
 */
package app.net.remote;

/**
 * Runs a failed IP check again.
 */
public class RetryTask implements Runnable {
    public final IpChecker.IpCallback callback;

    public RetryTask(IpChecker.IpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.ipChecker.checkIp(callback.context, callback.listener);
    }
}
