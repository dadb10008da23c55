/*
 * Takes a Facebook token result from the SDK's login listener manager and hands it to the login
 * page. It does this by loading a URL made of fixed decoded pieces around the token and user id.
 * Errors are ignored, so the page gets nothing when fetching the token fails.
 */
package app.login.web;

import android.text.TextUtils;

import app.pay.model.FbTokenResult;
import app.text.StringDecryptor;

import com.telsalin.sdk.listener.HLFacebookLoginListenerManager;
import com.telsalin.sdk.login.view.LoginWebViewActivity;

public class FbTokenListener implements HLFacebookLoginListenerManager.HLFacebookLoginListener{

    public final LoginWebViewActivity.WebBridge bridge;

    public FbTokenListener(LoginWebViewActivity.WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onFbTokenResult(FbTokenResult result) {
        final String token = result.accessToken;
        // A null or empty user id is replaced by a fixed decoded value, so the StringBuilder never
        // appends the text "null".
        final String userId = TextUtils.isEmpty(result.userId) ? StringDecryptor.decrypt("") : result.userId;
        final StringBuilder sb = new StringBuilder()
                .append(StringDecryptor.decrypt("")).append(token).append(StringDecryptor.decrypt("")).append(userId).append(StringDecryptor.decrypt(""));
        bridge.activity.webView.loadUrl(sb.toString());
    }

    @Override
    public void onFbTokenResultError(String error) {

    }
}
