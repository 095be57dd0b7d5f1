// Stand-in for Play Billing 2.x/3.x's SkuDetailsParams (not served here): the product ids that
// BillingClient.querySkuDetailsAsync looks up.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    List<String> skusList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            mParams.skusList = skusList;
            return this;
        }

        // The stand-in's catalogue holds one kind of product, so the type does not narrow it.
        public Builder setType(String type) {
            return this;
        }

        /**
         * Builds without a type or an id list, where Play Billing's build throws
         * IllegalArgumentException if either is missing.
         */
        public SkuDetailsParams build() {
            return mParams;
        }
    }
}
