/*
 * Forwards a reply from the presenter's request to its resultCallback, but only when owner.verify
 * accepts it against a decrypted constant and a callback is set; errors are dropped.
 */
package app.file.upload;

import app.text.StringDecryptor;
import app.net.http.HttpClientHolder;

public class ResultForwarder implements HttpClientHolder.ResponseListener {
    public final ReplyPresenter owner;

    public ResultForwarder(ReplyPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int level, String message) {
    }

    @Override
    public void onResult(int level, String message, String... args) {
        if (owner.verify(message, StringDecryptor.decrypt("RUBKUQ==")) &&
                owner.resultCallback != null)
            owner.resultCallback.onResult(message);
    }
}
