// Stand-in for Play Billing 2.x/3.x's BillingClient (not served here; the served 4.0.0 has no
// Purchase.getSku()). The store it talks to answers "unpaid": it owns nothing and sells nothing
// unless a test's own call sets it up through the static test hooks at the bottom (a catalogue,
// owned products, the outcome of the next purchase flow). Purchases it issues carry tokens of the
// form "stub-token-<sku>-<n>". Listeners are called at once, on the calling thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    private static List<SkuDetails> sCatalogue = new ArrayList<>();

    private static final List<Purchase> sOwned = new ArrayList<>();

    private static Integer sNextPurchaseResponse;

    private static int sIssuedCount;

    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    /**
     * Returns a copy of every owned purchase, whatever skuType asks for, where Play Billing lists
     * only purchases of the type asked for.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(sOwned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails skuDetails : sCatalogue) {
            if (params.skusList.contains(skuDetails.getSku())) {
                found.add(skuDetails);
            }
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    /**
     * Sells only an entry of the catalogue that is not owned yet, and only when a test has set the
     * next purchase's outcome to OK; otherwise the flow ends as the user cancelling it. The
     * outcome goes to the PurchasesUpdatedListener and is returned.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The flow's final outcome is both passed to the listener and returned, where Play Billing
        // returns once the flow starts and reports the purchase outcome to the listener later.
        String sku = params.skuDetails == null ? null : params.skuDetails.getSku();
        Integer nextResponse = sNextPurchaseResponse;
        sNextPurchaseResponse = null;
        BillingResult outcome;
        List<Purchase> purchases = null;
        if (sku == null || catalogueEntry(sku) == null) {
            outcome = result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available for purchase.");
        } else if (owned(sku) != null) {
            outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
        } else if (nextResponse != null && nextResponse == BillingResponseCode.OK) {
            purchases = Collections.singletonList(issue(sku));
            outcome = result(BillingResponseCode.OK, "");
        } else {
            int code = nextResponse == null ? BillingResponseCode.USER_CANCELED : nextResponse;
            outcome = result(code, "The purchase did not complete.");
        }
        mListener.onPurchasesUpdated(outcome, purchases);
        return outcome;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : sOwned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
                return;
            }
        }
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase has this token."));
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    private static SkuDetails catalogueEntry(String sku) {
        for (SkuDetails skuDetails : sCatalogue) {
            if (skuDetails.getSku().equals(sku)) {
                return skuDetails;
            }
        }
        return null;
    }

    private static Purchase owned(String sku) {
        for (Purchase purchase : sOwned) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }

    private static Purchase issue(String sku) {
        sIssuedCount++;
        Purchase purchase = new Purchase(sku, "stub-token-" + sku + "-" + sIssuedCount);
        sOwned.add(purchase);
        return purchase;
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        // Pending purchases never occur in the stand-in store; the call is kept for its callers.
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener and without enablePendingPurchases, where Play Billing's
         * build throws IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    // Test hooks. The store keeps what they set until reset().

    /** Sets the entries the store offers; querySkuDetailsAsync answers those whose id it asks for. */
    public static void setCatalogue(List<SkuDetails> catalogue) {
        sCatalogue = new ArrayList<>(catalogue);
    }

    /** Makes the store own these products, each as an acknowledged purchase with a new token. */
    public static void setOwned(String... skus) {
        for (String sku : skus) {
            issue(sku).acknowledged = true;
        }
    }

    /**
     * Sets the outcome of the next launchBillingFlow on a catalogue entry not owned yet: OK sells
     * it; any other code ends the flow with that code. Used once.
     */
    public static void setNextPurchaseResponse(int responseCode) {
        sNextPurchaseResponse = responseCode;
    }

    /** Back to the unpaid store: no catalogue, nothing owned, no purchase outcome, tokens from 1. */
    public static void reset() {
        sCatalogue = new ArrayList<>();
        sOwned.clear();
        sNextPurchaseResponse = null;
        sIssuedCount = 0;
    }
}
