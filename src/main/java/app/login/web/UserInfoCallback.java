/*
 * Receives the Graph "me" answer requested by FbLoginCallback and forwards the login to the web
 * page. When the response carries a JSON object, it records an event and reads an id field. It
 * then loads a URL made of fixed decoded pieces around the token string and that id. A response
 * without a JSON object is dropped silently, and the me argument is not used.
 */
package app.login.web;

import android.text.TextUtils;
import android.util.Log;

import app.text.StringDecryptor;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.telsalin.sdk.event.Event;

import org.json.JSONObject;

public class UserInfoCallback implements GraphRequest.GraphJSONObjectCallback {

    public final FbLoginCallback holder;
    public final AccessToken token;

    public UserInfoCallback(FbLoginCallback callback, AccessToken accessToken) {
        this.holder = callback;
        this.token = accessToken;
    }

    @Override
    public void onCompleted(JSONObject me, GraphResponse response) {
        final JSONObject jsonObject = response.getJSONObject();
        if (null != jsonObject) {
            Event.getInstance().addEvent(holder.holder.activity, StringDecryptor.decrypt(""));
            String id = jsonObject.optString(StringDecryptor.decrypt(""), null);
            // holder.holder is the FbLoginCallback's WebBridge. When the id is missing or empty,
            // the user id stored in the access token is used instead.
            holder.holder.activity.webView.loadUrl(StringDecryptor.decrypt("")
                    + token.getToken().toString() + StringDecryptor.decrypt("")
                    + (TextUtils.isEmpty(id) ? token.getUserId() : id) + StringDecryptor.decrypt(""));
            Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
    }
}
