// Stand-in for Play Billing 2.x/3.x's Purchase (not served here): a purchase the stand-in store
// issued, with a token of the form "stub-token-<sku>-<n>". Only BillingClient issues them.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String mSku;

    private final String mPurchaseToken;

    boolean acknowledged;

    Purchase(String sku, String purchaseToken) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
    }

    public String getSku() {
        return mSku;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    // The stand-in store issues only completed purchases.
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Holds only PURCHASED, where Play Billing also defines UNSPECIFIED_STATE and PENDING.
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    /**
     * Carries only the purchase list, with no BillingResult or response code as Play Billing's
     * has.
     */
    public static class PurchasesResult {
        private final List<Purchase> mPurchaseList;

        PurchasesResult(List<Purchase> purchasesList) {
            mPurchaseList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchaseList;
        }
    }
}
