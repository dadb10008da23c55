/*
 * Looks up one product and starts its purchase: run sends a one-item SkuDetails query through the
 * manager's client, and the asynchronous response either starts a SkuPurchaseTask through connect
 * for each returned detail or shows an error dialog. It relies on a connected client, so it is
 * passed to connect rather than called directly.
 */
package app.network.api;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import app.text.StringDecryptor;

public class SkuQueryTask implements Runnable {


    public final BillingManager manager;
    public final String productId;
    public final String payload;

    public SkuQueryTask(BillingManager manager, String productId, String payload) {
        this.manager = manager;
        this.productId = productId;
        this.payload = payload;
    }

    // 查询商品详情，找到后发起购买
    @Override
    public void run() {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(StringDecryptor.decrypt(""));
        // Reads manager.billingClient when it runs, so connect must already have built the client.
        manager.billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {

                        // Process the result.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {


                            // An OK code with a null or empty list means no product matched
                            // productId.
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {

                                for (SkuDetails skuDetails : skuDetailsList) {
                                    // Each returned detail starts its own purchase task through
                                    // connect.
                                    manager.connect(new SkuPurchaseTask(manager, payload, skuDetails));
                                }
                            } else {
                                // 未找到商品时报错
                                BillingManager.showErrorDialog(manager, StringDecryptor.decrypt(""));
                            }

                        } else {
                            // Prefix, code and debug text are joined without separators, so code 3
                            // with text "x" gives the prefix followed by "3x".
                            BillingManager.showErrorDialog(manager, StringDecryptor.decrypt("") + billingResult.getResponseCode() + billingResult.getDebugMessage());
                        }
                    }
                });
    }


}
