/*
 * Posts an info lookup that carries AppKeys values (including role and user ids), the package name
 * and the device model and OS release, while a progress dialog is shown. BaseRequest.send posts
 * these fields as the form body. The reply goes to handleResponse, which hands the raw reply to
 * resultCallback on a matching code and toasts it otherwise.
 */
package app.file.upload;

import android.app.Activity;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import app.net.http.HttpClientHolder.ResponseListener;
import app.net.http.RequestInfo;
import app.pay.model.AppKeys;
import app.text.StringDecryptor;

public class InfoRequest extends BaseRequest {

    public InfoRequest(Activity activity) {
        super(activity);
    }

    /**
     * Returns this right after enqueueing. A failure reaches only the empty onError below, after
     * the wrapper in send has closed the dialog.
     */
    public InfoRequest loadInfo() {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), AppKeys.appKey);
        params.put(StringDecryptor.decrypt(""), activity.getPackageName());
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), AppKeys.appId);
        params.put(StringDecryptor.decrypt(""), AppKeys.roleId);
        params.put(StringDecryptor.decrypt(""), AppKeys.userId);
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), Build.MODEL);
        params.put(StringDecryptor.decrypt(""), Build.VERSION.RELEASE);

        // The params map stays empty, because send uses only headers.
        Map<String, Object> requestParams = new HashMap<>();

        RequestInfo.Builder builder = new RequestInfo.Builder();
        builder.url = StringDecryptor.decrypt("");
        builder.headers = params;
        builder.params = requestParams;
        builder.showProgress = true;
        RequestInfo requestInfo = new RequestInfo(builder);
        send(requestInfo, new ResponseListener() {
            @Override
            public void onError(int kind, String message) {
            }

            @Override
            public void onResult(int kind, String body, String... extras) {
                handleResponse(body, StringDecryptor.decrypt(""));
            }
        });
        return this;
    }
}
