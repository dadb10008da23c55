/*
 * Handles a refresh reply for a RefreshRequest in the same way as that class's inline listener. On
 * error it stops the RefreshListener's load-more and refresh spinners. On a verified reply it
 * extracts one JSON value and gives it first to the load callback, then to the result callback.
 */
package app.file.upload;

import app.net.http.HttpClientHolder.ResponseListener;
import app.text.StringDecryptor;
import app.util.AppUtils;
import feedback.ui.RefreshListener;

public class RefreshCallback implements ResponseListener {

    public final RefreshRequest owner;

    public RefreshCallback(RefreshRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int kind, String message) {
        if (owner.loadCallback != null) {
            // Any non-null loadCallback must be a RefreshListener, or this cast throws.
            RefreshListener listener = (RefreshListener) owner.loadCallback;
            listener.outer.refreshLayout.finishLoadMore();
            listener.outer.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onResult(int kind, final String body, String... extras) {
        if (owner.verify(body, StringDecryptor.decrypt(""))) {
            String json = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
            if (owner.loadCallback != null) {
                ((RefreshListener) owner.loadCallback).onDataLoaded(json);
            }
            if (owner.resultCallback != null) {
                owner.resultCallback.onResult(json);
            }
        }
    }
}
