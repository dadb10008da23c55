/*
 * Builds and sends one request for the feedback settings. send puts the app id, game id, server
 * id, language and package name into a map, attaches that map as request headers with an empty
 * body map, and sends it with a progress indicator. A reply goes to the inherited handleResponse,
 * and a failure is dropped.
 */
package app.sdk.core.feedback.request;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import app.file.upload.BaseRequest;
import app.net.http.HttpClientHolder.ResponseListener;
import app.net.http.RequestInfo;
import app.pay.model.AppKeys;
import app.text.StringDecryptor;

/**
 * Asks the server for the settings of the feedback form: the issue types and the photo limit.
 */
public class IssueTypeRequest extends BaseRequest {

    public IssueTypeRequest(Activity activity) {
        super(activity);
    }

    public IssueTypeRequest send() {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), AppKeys.appId);
        params.put(StringDecryptor.decrypt(""), AppKeys.gameId);
        params.put(StringDecryptor.decrypt(""), AppKeys.serverId);
        params.put(StringDecryptor.decrypt(""), AppKeys.language);
        params.put(StringDecryptor.decrypt(""), activity.getPackageName());

        RequestInfo.Builder builder = new RequestInfo.Builder();
        builder.url = StringDecryptor.decrypt("");
        // The values travel as HTTP headers, not as form fields; params stays an empty map.
        builder.headers = params;
        builder.params = new HashMap<>();
        builder.showProgress = true;
        send(new RequestInfo(builder), new ResponseListener() {
            // Empty handler: on failure handleResponse never runs, so nothing further happens for
            // this request.
            @Override
            public void onError(int kind, String message) {
            }

            @Override
            public void onResult(int kind, String body, String... extras) {
                handleResponse(body, StringDecryptor.decrypt(""));
            }
        });
        // Returns this so the call can be chained after the constructor.
        return this;
    }
}
