/*
 * Receives a value from an earlier request and, if it is not null, sends it in a new request
 * through the presenter, together with app, user, server, role, device and token details. All of
 * this travels as headers; the parameter map stays empty, and the request shows progress. Its
 * reply goes to a ResultForwarder bound to the same presenter.
 */
package app.file.upload;

import android.os.Build;

import java.util.HashMap;

import app.text.StringDecryptor;
import app.pay.model.AppKeys;
import app.constant.AppConfig;
import app.net.http.RequestInfo;

public class ReportCallback implements BaseRequest.ResultCallback {
    public final String token;
    public final ReplyPresenter client;

    public ReportCallback(ReplyPresenter client, String token) {
        this.client = client;
        this.token = token;
    }

    @Override
    public void onResult(Object o) {
        // A null result ends the chain silently: no request is sent and resultCallback is never
        // called.
        if (o == null)
            return;

        // o must be a String; any other type throws ClassCastException here.
        String info = (String) o;

        HashMap<String, String> headers = new HashMap<>();

        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        headers.put(StringDecryptor.decrypt(""), AppKeys.appId);
        headers.put(StringDecryptor.decrypt(""), client.activity.getPackageName());
        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // The AppKeys values are read at call time, so they must be set before this runs or the
        // headers carry whatever they held then.
        headers.put(StringDecryptor.decrypt(""), AppKeys.userId);
        headers.put(StringDecryptor.decrypt(""), AppKeys.serverId);
        headers.put(StringDecryptor.decrypt(""), AppKeys.roleId);
        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        headers.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        headers.put(StringDecryptor.decrypt(""), Build.MODEL);
        headers.put(StringDecryptor.decrypt(""), Build.VERSION.RELEASE);
        headers.put(StringDecryptor.decrypt(""), token);
        headers.put(StringDecryptor.decrypt(""), AppConfig.baseUrl);
        headers.put(StringDecryptor.decrypt(""), info);

        HashMap<String, Object> params = new HashMap<>();

        RequestInfo.Builder builder = new RequestInfo.Builder();
        builder.url = StringDecryptor.decrypt("");
        builder.headers = headers;
        builder.params = params;
        builder.showProgress = true;

        client.send(new RequestInfo(builder), new ResultForwarder(client));
    }
}
