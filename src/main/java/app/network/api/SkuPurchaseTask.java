/*
 * Runnable that starts the Google Play Billing purchase screen for one product. It builds
 * BillingFlowParams from the SkuDetails and the payload, then launches the flow from the pay
 * screen's activity. The result arrives later at the billing client's purchases listener, not
 * here.
 */
package app.network.api;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.telsalin.sdk.pay.view.XQBControlActivity;

/**
 * Launches Google Play's purchase flow for the product found; the purchase listener of
 * BillingManager receives its result.
 */
public class SkuPurchaseTask implements Runnable {
    public final BillingManager manager;
    public final String payload;
    public final SkuDetails skuDetails;

    public SkuPurchaseTask(BillingManager manager, String payload, SkuDetails skuDetails) {
        this.manager = manager;
        this.payload = payload;
        this.skuDetails = skuDetails;
    }

    @Override
    public void run() {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(payload)
                .build();
        // manager.callback must be an XQBControlActivity.BillingCallback, otherwise the cast
        // throws ClassCastException; its activity is where the flow is shown.
        manager.billingClient.launchBillingFlow(((XQBControlActivity.BillingCallback) manager.callback).activity, params);
    }
}
