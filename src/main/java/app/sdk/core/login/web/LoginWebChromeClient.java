/*
 * WebChromeClient that overrides nothing, so it behaves as the default WebChromeClient.
 */
package app.sdk.core.login.web;

import android.webkit.WebChromeClient;

import com.telsalin.sdk.login.view.LoginWebViewActivity;

public class LoginWebChromeClient extends WebChromeClient {
    public LoginWebChromeClient(LoginWebViewActivity activity) {
    }
}
