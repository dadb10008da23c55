/*
 * Stand-in for the Google Play Billing client library (com.android.billingclient), which needs the
 * Play Store app: not the real client. It answers unpaid: no purchase exists and a purchase flow
 * is cancelled. Only the members that the SDK calls.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }
}
