package app.sdk.core.feedback.request;

import app.net.http.HttpClientHolder;
import app.text.StringDecryptor;
import feedback.ui.RefreshListener;

/**
 * Reads the server's answer to a RequestSender's request and hands it to the sender's callback.
 */
public class ResponseHandler implements HttpClientHolder.Logger {
    public final RequestSender sender;

    public ResponseHandler(RequestSender sender) {
        this.sender = sender;
    }

    @Override
    public void log(int kind, String message) {
        if (sender.loadCallback != null) {
            RefreshListener listener = (RefreshListener) sender.loadCallback;
            listener.outer.refreshLayout.finishLoadMore();
            listener.outer.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void log(int kind, String returnCode, String... returnInfo) {
        sender.handleResponse(returnCode, StringDecryptor.decrypt(""));
    }
}
