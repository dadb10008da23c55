/*
 * When run, starts a restore of owned purchases and then requests a product lookup for productId
 * through connect, passing payload along to the purchase that follows.
 */
package app.network.api;

import android.util.Log;

import app.text.StringDecryptor;

public class ConnectTask implements Runnable {


    public final BillingManager manager;
    public final String productId;
    public final String payload;

    public ConnectTask(BillingManager manager, String productId, String payload) {
        this.manager = manager;
        this.productId = productId;
        this.payload = payload;
    }

    //延期消耗掉 谷歌那买的但是没消耗掉的商品
    @Override
    public void run() {
        // 充值消耗
        manager.restorePurchases();


        Log.e(BillingManager.TAG, StringDecryptor.decrypt(""));
        // 查询商品详情
        manager.connect(new SkuQueryTask(manager, productId, payload));
    }
}
