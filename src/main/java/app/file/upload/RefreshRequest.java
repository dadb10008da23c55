/*
 * Posts a refresh query with app, server, channel and device ids plus the package name, then feeds
 * the result to a list screen. When the reply's code passes verify, it pulls one value out of the
 * JSON and passes it to the RefreshListener stored as loadCallback, then to resultCallback. On a
 * network error it stops both spinners so the list does not stay in its loading state.
 * RefreshCallback holds the same logic as a separate class.
 */
package app.file.upload;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import app.net.http.HttpClientHolder.ResponseListener;
import app.net.http.RequestInfo;
import app.pay.model.AppKeys;
import app.text.StringDecryptor;
import app.util.AppUtils;
import feedback.ui.RefreshListener;

public class RefreshRequest extends BaseRequest {

    public RefreshRequest(Activity activity) {
        super(activity);
    }

    public RefreshRequest refresh() {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), AppKeys.appId);
        params.put(StringDecryptor.decrypt(""), AppKeys.serverId);
        params.put(StringDecryptor.decrypt(""), AppKeys.channel);
        params.put(StringDecryptor.decrypt(""), AppKeys.deviceId);
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), activity.getPackageName());
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

        RequestInfo.Builder builder = new RequestInfo.Builder();
        builder.url = StringDecryptor.decrypt("");
        builder.headers = params;
        builder.showProgress = true;
        // 0 is the kind reported to the listener if send cannot build the request because of a bad
        // URL.
        builder.code = 0;
        RequestInfo requestInfo = new RequestInfo(builder);
        send(requestInfo, new ResponseListener() {
            @Override
            public void onError(int kind, String message) {
                if (loadCallback != null) {
                    // loadCallback must be a RefreshListener. Both load-more and refresh are
                    // finished, so either kind of pending load is cleared.
                    RefreshListener listener = (RefreshListener) loadCallback;
                    listener.outer.refreshLayout.finishLoadMore();
                    listener.outer.refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onResult(int kind, final String body, String... extras) {
                if (verify(body, StringDecryptor.decrypt(""))) {
                    String json = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                    if (loadCallback != null) {
                        ((RefreshListener) loadCallback).onDataLoaded(json);
                    }
                    if (resultCallback != null) {
                        resultCallback.onResult(json);
                    }
                }
            }
        });
        return this;
    }
}
