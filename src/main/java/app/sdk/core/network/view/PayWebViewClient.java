/*
 * WebViewClient that overrides nothing, so it acts as the default WebViewClient.
 */
package app.sdk.core.network.view;

import android.webkit.WebViewClient;

import com.telsalin.sdk.pay.view.XQBControlActivity;

public class PayWebViewClient extends WebViewClient {
    public PayWebViewClient(XQBControlActivity activity) {
    }
}
