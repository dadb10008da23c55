/*
 * A result callback that, once handed a session id, builds the reply request: app, player and role
 * keys, device model and OS release, the reply id and text, the session id and the base URL all go
 * into headers, with empty body parameters, and are sent through the owning ReplyRequest.
 */
package app.file.upload;

import android.os.Build;

import java.util.HashMap;

import app.constant.AppConfig;
import app.net.http.RequestInfo;
import app.pay.model.AppKeys;
import app.text.StringDecryptor;

/**
 * Given the session id, sends the player's reply to an issue; ChainCallback hands the answer to
 * the request's callback.
 */
public class ReplySender implements BaseRequest.ResultCallback {
    public final ReplyRequest request;
    public final String replyText;
    public final String replyId;

    public ReplySender(ReplyRequest request, String replyText, String replyId) {
        this.request = request;
        this.replyText = replyText;
        this.replyId = replyId;
    }

    @Override
    public void onResult(Object sessionId) {
        HashMap<String, String> headers = new HashMap<>();

        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        headers.put(StringDecryptor.decrypt(""), AppKeys.appId);
        headers.put(StringDecryptor.decrypt(""), request.activity.getPackageName());
        headers.put(StringDecryptor.decrypt(""), AppKeys.userId);
        headers.put(StringDecryptor.decrypt(""), AppKeys.serverId);
        headers.put(StringDecryptor.decrypt(""), AppKeys.roleId);
        headers.put(StringDecryptor.decrypt(""), Build.MODEL);
        headers.put(StringDecryptor.decrypt(""), Build.VERSION.RELEASE);
        headers.put(StringDecryptor.decrypt(""), replyId);
        headers.put(StringDecryptor.decrypt(""), replyText);
        // The session id must be a String or null; any other type throws ClassCastException before
        // anything is sent.
        headers.put(StringDecryptor.decrypt(""), (String) sessionId);
        headers.put(StringDecryptor.decrypt(""), AppConfig.baseUrl);

        RequestInfo.Builder builder = new RequestInfo.Builder();
        builder.url = StringDecryptor.decrypt("");
        builder.headers = headers;
        builder.params = new HashMap<>();
        builder.showProgress = true;

        // ChainCallback gets the same request, so the answer is handled with this request's state.
        request.send(new RequestInfo(builder), new ChainCallback(request));
    }
}
