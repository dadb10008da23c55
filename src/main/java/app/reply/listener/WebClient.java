/*
 * WebViewClient that keeps the LQCSActivity given to it and overrides no WebViewClient method.
 */
package app.reply.listener;

import android.webkit.WebViewClient;

import com.telsalin.sdk.krCustomerService.activity.LQCSActivity;

public class WebClient extends WebViewClient {
    public final LQCSActivity activity;

    public WebClient(LQCSActivity activity) {
        this.activity = activity;
    }
}
