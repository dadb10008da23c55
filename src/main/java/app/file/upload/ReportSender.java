/*
 * Sends a report built from a code and message given at construction plus the value passed to
 * onResult. All of these go as request headers, alongside app, role, user and device details. The
 * request goes through service.send with an inline listener, and a reply that passes
 * service.verify against a decrypted constant is handed to service.resultCallback. Errors are
 * ignored, so a failed report produces no callback. Unlike ReportCallback, it does not check for a
 * null input.
 */
package app.file.upload;

import android.os.Build;

import java.util.HashMap;

import app.text.StringDecryptor;
import app.pay.model.AppKeys;
import app.constant.AppConfig;
import app.net.http.HttpClientHolder;
import app.net.http.RequestInfo;

public class ReportSender implements BaseRequest.ResultCallback {
    public final ReportService service;
    public final int code;
    public final String message;

    public ReportSender(ReportService service, int code, String message) {
        this.service = service;
        this.code = code;
        this.message = message;
    }

    @Override
    public void onResult(Object o) {
        HashMap<String, String> headers = new HashMap<>();

        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        headers.put(StringDecryptor.decrypt(""), AppKeys.appId);
        headers.put(StringDecryptor.decrypt(""), service.activity.getPackageName());
        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        headers.put(StringDecryptor.decrypt(""), AppKeys.roleId);
        headers.put(StringDecryptor.decrypt(""), android.os.Build.MODEL);
        headers.put(StringDecryptor.decrypt(""), android.os.Build.VERSION.RELEASE);
        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // The code is turned into text by string concatenation, e.g. 404 becomes "404".
        headers.put(StringDecryptor.decrypt(""), "" + code);
        headers.put(StringDecryptor.decrypt(""), message);
        // A non-String o throws ClassCastException; a null o passes the cast and is stored as a
        // null header value.
        headers.put(StringDecryptor.decrypt(""), (String) o);
        headers.put(StringDecryptor.decrypt(""), AppKeys.userId);
        headers.put(StringDecryptor.decrypt(""), AppConfig.baseUrl);

        HashMap<String, Object> params = new HashMap<>();

        RequestInfo.Builder builder = new RequestInfo.Builder();
        builder.url = StringDecryptor.decrypt("");
        builder.headers = headers;
        builder.params = params;
        builder.showProgress = true;

        RequestInfo request = new RequestInfo(builder);

        HttpClientHolder.ResponseListener callback = new HttpClientHolder.ResponseListener() {
            @Override
            public void onError(int level, String message) {
            }

            @Override
            public void onResult(int level, String message, String... args) {
                // Both checks must pass: the reply must verify and a callback must be registered,
                // otherwise the result is dropped.
                if (service.verify(message, StringDecryptor.decrypt("")) &&
                        service.resultCallback != null)
                    service.resultCallback.onResult(message);
            }
        };

        service.send(request, callback);
    }
}
