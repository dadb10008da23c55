/*
 * WebViewClient that keeps the given LQCSActivity and overrides no WebViewClient method.
 */
package app.webview;

import android.webkit.WebViewClient;

import com.telsalin.sdk.cs.LQCSActivity;

public class WebViewHandler extends WebViewClient {

    public final LQCSActivity activity;

    public WebViewHandler(LQCSActivity activity) {
        this.activity = activity;
    }
}
