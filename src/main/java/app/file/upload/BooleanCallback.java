/*
 * Response listener for a StatusRequest that reports true to the owner's resultCallback when
 * verify accepts the reply's code. Errors are ignored, and a rejected reply triggers only verify's
 * toast.
 */
package app.file.upload;

import app.net.http.HttpClientHolder.ResponseListener;
import app.text.StringDecryptor;

public class BooleanCallback implements ResponseListener {

    public final StatusRequest owner;

    public BooleanCallback(StatusRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int kind, String id) {
    }

    @Override
    public void onResult(int kind, String body, String... extras) {
        if (owner.verify(body, StringDecryptor.decrypt("RUBKUQ=="))) {
            if (owner.resultCallback != null) {
                owner.resultCallback.onResult(true);
            }
        }
    }
}
