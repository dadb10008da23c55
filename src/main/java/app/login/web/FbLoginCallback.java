/*
 * Handles the result of a Facebook login started from the login web view. On success it sends an
 * asynchronous Graph "me" request whose answer goes to UserInfoCallback, which passes the token on
 * to the web view. Cancel and error only show a short toast on the bridge's activity.
 */
package app.login.web;

import android.os.Bundle;
import android.widget.Toast;

import app.text.StringDecryptor;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.telsalin.sdk.login.view.LoginWebViewActivity;

public class FbLoginCallback implements FacebookCallback {

    public final LoginWebViewActivity.WebBridge holder;

    public FbLoginCallback(LoginWebViewActivity.WebBridge holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object loginResult) {
        final AccessToken accessToken = ((LoginResult) loginResult).getAccessToken();
        // UserInfoCallback gets this object and the token, so it can reach the web view through
        // holder and build its URL from the token.
        final GraphRequest req = GraphRequest.newMeRequest(accessToken, new UserInfoCallback(this, accessToken));
        final Bundle parameters = new Bundle();
        parameters.putString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        req.setParameters(parameters);
        req.executeAsync();
    }

    @Override
    public void onCancel() {
        Toast.makeText(holder.activity, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(FacebookException e) {
        Toast.makeText(holder.activity, e.toString(), Toast.LENGTH_SHORT).show();
    }
}
