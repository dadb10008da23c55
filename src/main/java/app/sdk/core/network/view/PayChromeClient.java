/*
 * WebChromeClient that overrides nothing, so it acts as the default WebChromeClient.
 */
package app.sdk.core.network.view;

import android.webkit.WebChromeClient;

import com.telsalin.sdk.pay.view.XQBControlActivity;

public class PayChromeClient extends WebChromeClient {
    public PayChromeClient(XQBControlActivity activity) {
    }
}
