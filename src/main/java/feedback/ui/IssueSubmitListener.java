/*
 * Last step of the issue submit. With the session id from the previous request, this builds a
 * StatusRequest whose headers carry the app, user, server and role keys, the package, device model
 * and OS release, the form's type, text and photo addresses, and the base URL. It sends them with
 * a progress dialog and BooleanCallback as the response listener. The anonymous ResultCallback set
 * afterwards receives the request's result, shows a toast and empties the form.
 */
package feedback.ui;

import android.os.Build;
import android.widget.Toast;

import com.telsalin.sdk.event.StringKey;

import java.util.HashMap;

import app.constant.AppConfig;
import app.file.upload.BaseRequest;
import app.file.upload.BooleanCallback;
import app.file.upload.StatusRequest;
import app.net.http.RequestInfo;
import app.pay.model.AppKeys;
import app.text.StringDecryptor;

/**
 * Given the session id, submits the issue of the form (its type, its text and the addresses of
 * its photos); once the server takes it, the form is emptied.
 */
public class IssueSubmitListener implements BaseRequest.ResultCallback {
    public final SubmitIssuesFragment fragment;

    public IssueSubmitListener(SubmitIssuesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object sessionId) {
        StatusRequest request = new StatusRequest(fragment.getActivity());
        HashMap<String, String> headers = new HashMap<>();
        // Every field travels as a header under a key from StringDecryptor, and params stays
        // empty; BaseRequestTest shows that StatusRequest posts such headers as the form body, for
        // example user=u42.
        headers.put(StringDecryptor.decrypt(""), AppKeys.appId);
        headers.put(StringDecryptor.decrypt(""), AppKeys.userId);
        headers.put(StringDecryptor.decrypt(""), AppKeys.serverId);
        headers.put(StringDecryptor.decrypt(""), AppKeys.roleId);
        headers.put(StringDecryptor.decrypt(""), request.activity.getPackageName());
        headers.put(StringDecryptor.decrypt(""), Build.MODEL);
        headers.put(StringDecryptor.decrypt(""), Build.VERSION.RELEASE);
        headers.put(StringDecryptor.decrypt(""), fragment.typeId);
        headers.put(StringDecryptor.decrypt(""), fragment.contentEditText.getText().toString());
        // extraInfo is the addresses string that ImageUploadListener stored just before this
        // request.
        headers.put(StringDecryptor.decrypt(""), fragment.extraInfo);
        // The cast assumes the previous request hands over a String; any other type throws
        // ClassCastException here.
        headers.put(StringDecryptor.decrypt(""), (String) sessionId);
        headers.put(StringDecryptor.decrypt(""), AppConfig.baseUrl);

        RequestInfo.Builder builder = new RequestInfo.Builder();
        builder.url = StringDecryptor.decrypt("");
        builder.headers = headers;
        builder.params = new HashMap<>();
        builder.showProgress = true;
        request.send(new RequestInfo(builder), new BooleanCallback(request));
        // resultCallback is assigned after send returns; BaseRequestTest shows that a
        // StatusRequest answer is only handled later, when the main looper runs.
        request.resultCallback = new BaseRequest.ResultCallback() {
            @Override
            public void onResult(Object submitted) {
                Toast.makeText(fragment.getContext(), StringKey.issues_commit, Toast.LENGTH_SHORT).show();
                // extraInfo is cleared along with the form, so a later submit can't carry these
                // photo addresses again.
                fragment.extraInfo = null;
                fragment.resetForm();
            }
        };
    }
}
