/*
 * Response listener for a ReplyRequest that passes the raw reply body to the owner's
 * resultCallback once verify accepts its code. Errors are ignored, and a rejected reply triggers
 * only verify's toast.
 */
package app.file.upload;

import app.net.http.HttpClientHolder.ResponseListener;
import app.text.StringDecryptor;

public class ChainCallback implements ResponseListener {

    public final ReplyRequest owner;

    public ChainCallback(ReplyRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int kind, String message) {

    }

    @Override
    public void onResult(int kind, String body, String... extras) {
        if (owner.verify(body, StringDecryptor.decrypt("RUBKUQ=="))) {
            if (owner.resultCallback != null) {
                owner.resultCallback.onResult(body);
            }
        }
    }
}
