// Stand-in for Play Billing 2.x/3.x's AcknowledgePurchaseParams (not served here): names the
// purchase, by its token, that BillingClient.acknowledgePurchase acknowledges.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams mParams = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Returns the builder's one params object even when no token was set, where Play Billing's
         * build throws IllegalArgumentException for a missing token.
         */
        public AcknowledgePurchaseParams build() {
            return mParams;
        }
    }
}
