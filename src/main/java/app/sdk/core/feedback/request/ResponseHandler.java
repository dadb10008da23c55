/*
 * Listener for a RequestSender's reply. A result body is passed, together with a key name, to the
 * sender's handleResponse. An error only stops the load-more and refresh indicators of the page
 * that asked, and only when a load callback is set.
 */
package app.sdk.core.feedback.request;

import app.net.http.HttpClientHolder;
import app.text.StringDecryptor;
import feedback.ui.RefreshListener;

/**
 * Reads the server's answer to a RequestSender's request and hands it to the sender's callback.
 */
public class ResponseHandler implements HttpClientHolder.ResponseListener {
    public final RequestSender sender;

    public ResponseHandler(RequestSender sender) {
        this.sender = sender;
    }

    @Override
    public void onError(int kind, String message) {
        if (sender.loadCallback != null) {
            // loadCallback must be a RefreshListener, or the cast throws ClassCastException.
            RefreshListener listener = (RefreshListener) sender.loadCallback;
            // Both indicators are stopped because the error may come from a pull-to-refresh or
            // from a load-more, and neither should keep spinning.
            listener.outer.refreshLayout.finishLoadMore();
            listener.outer.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onResult(int kind, String body, String... extras) {
        sender.handleResponse(body, StringDecryptor.decrypt(""));
    }
}
