/*
 * Stand-in for the Google Play Billing client library (com.android.billingclient), which needs the
 * Play Store app: not the real client. It answers unpaid: no purchase exists and a purchase flow
 * is cancelled. Only the members that the SDK calls.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        /**
         * Both setters drop their argument, so the built params carry nothing.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
