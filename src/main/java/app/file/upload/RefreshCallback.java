package app.file.upload;

import app.net.http.HttpClientHolder.Logger;
import app.text.StringDecryptor;
import app.util.AppUtils;
import feedback.ui.RefreshListener;

public class RefreshCallback implements Logger {

    public final RefreshRequest owner;

    public RefreshCallback(RefreshRequest owner) {
        this.owner = owner;
    }

    @Override
    public void log(int kind, String message) {
        if (owner.loadCallback != null) {
            RefreshListener listener = (RefreshListener) owner.loadCallback;
            listener.outer.refreshLayout.finishLoadMore();
            listener.outer.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void log(int kind, final String returnCode, String... returnInfo) {
        if (owner.verify(returnCode, StringDecryptor.decrypt(""))) {
            String json = AppUtils.getJsonValue(returnCode, StringDecryptor.decrypt(""));
            if (owner.loadCallback != null) {
                ((RefreshListener) owner.loadCallback).onDataLoaded(json);
            }
            if (owner.resultCallback != null) {
                owner.resultCallback.onResult(json);
            }
        }
    }
}
