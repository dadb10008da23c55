/*
 * Stand-in for the Google Play Billing client library (com.android.billingclient), which needs the
 * Play Store app: not the real client. It answers unpaid: no purchase exists and a purchase flow
 * is cancelled. Only the members that the SDK calls.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
