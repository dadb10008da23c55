package app.sdk.core.feedback.request;

import app.net.http.HttpClientHolder;
import app.text.StringDecryptor;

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
    }

    @Override
    public void log(int kind, String returnCode, String... returnInfo) {
        sender.handleResponse(returnCode, StringDecryptor.decrypt(""));
    }
}
