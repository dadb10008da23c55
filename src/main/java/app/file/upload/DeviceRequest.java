/*
 * Sends a registration POST that combines the caller's trade, sign, access, order and user values
 * with AppKeys values, the package name, the configured base URL and the device model and OS
 * release. The fields go out as the form body built by BaseRequest.send, with a progress dialog
 * shown. The reply goes through handleResponse, so the raw reply reaches resultCallback on a
 * matching code and is toasted otherwise.
 */
package app.file.upload;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import app.constant.AppConfig;
import app.net.http.HttpClientHolder.ResponseListener;
import app.net.http.RequestInfo;
import app.pay.model.AppKeys;
import app.text.StringDecryptor;

public class DeviceRequest extends BaseRequest {

    public DeviceRequest(Activity activity) {
        super(activity);
    }

    /**
     * The request is only enqueued here, so resultCallback is read when the reply arrives, not
     * when this method is called. That is why it can be set on the returned object.
     */
    public DeviceRequest register(String tradeno, String sign, String access,
                                  String orderNo, String spUserId) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), AppKeys.appKey);
        params.put(StringDecryptor.decrypt(""), activity.getPackageName());
        params.put(StringDecryptor.decrypt(""), tradeno);
        params.put(StringDecryptor.decrypt(""), AppKeys.appId);
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), AppKeys.userId);
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), sign);
        // access is Base64-encoded from its default-charset bytes with no line breaks. A null
        // access becomes an empty string.
        params.put(StringDecryptor.decrypt(""), access == null ? "" : Base64.encodeToString(access.getBytes(), Base64.NO_WRAP));
        params.put(StringDecryptor.decrypt(""), orderNo);
        params.put(StringDecryptor.decrypt(""), AppConfig.baseUrl);
        params.put(StringDecryptor.decrypt(""), spUserId);
        params.put(StringDecryptor.decrypt(""), Build.MODEL);
        params.put(StringDecryptor.decrypt(""), Build.VERSION.RELEASE);

        // builder.params gets an empty map, and send builds the body from headers alone.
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
