/*
 * Receives the outcome of a connection that BillingManager.connect started: a successful setup
 * runs the deferred task, and a failed one shows the library's debug message in the manager's
 * error dialog. A lost connection is only logged; the next connect call finds the client not ready
 * and builds a new one.
 */
package app.network.api;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.text.StringDecryptor;

public class BillingSetupListener implements BillingClientStateListener {


    public final BillingManager owner;
    public final Runnable callback;

    public BillingSetupListener(BillingManager owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

        final int responseCode = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        Log.e(BillingManager.TAG, StringDecryptor.decrypt("") + responseCode + " " + debugMessage);
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.e(BillingManager.TAG, StringDecryptor.decrypt("") + responseCode + " " + debugMessage);
            // A null task is allowed, and in that case a successful setup is only logged.
            if (callback != null) {
                callback.run();
            }
        } else {
            BillingManager.showErrorDialog(owner, billingResult.getDebugMessage());
        }
    }


    @Override
    public void onBillingServiceDisconnected() {
        // Try to restart the connection on the next request to
        // Google Play by calling the startConnection() method.
        Log.e(BillingManager.TAG, StringDecryptor.decrypt(""));
    }


}
