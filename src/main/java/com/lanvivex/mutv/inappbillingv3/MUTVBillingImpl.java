/*
 * Wraps one BillingClient. initialize must run first, because it builds the client and starts the
 * connection, and the other methods use billingClient without a null check. Each query passes the
 * store's answer unchanged to its small listener interface, so callers see the raw BillingResult
 * codes. Purchase updates do not pass through this class: they go to the activity given to
 * initialize, which can then acknowledge them through acknowledgePurchase.
 */
package com.lanvivex.mutv.inappbillingv3;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lanvivex.mutv.model.SubscriptionModel;
import com.lanvivex.mutv.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscriptions through the Play billing client. The activity that initializes it receives the
 * purchase results in its onPurchasesUpdated.
 */
public class MUTVBillingImpl {
    /**
     * Null until initialize runs. Each call to initialize builds a new client.
     */
    private BillingClient billingClient;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface OnQueryPurchaseResponseListener {
        void onQueryPurchaseFinished(Purchase.PurchasesResult result);
    }

    public interface OnSkuDetailsResponseListener {
        void onSkuDetailsFinished(BillingResult result, List<SkuDetails> skuDetailsList);
    }

    /**
     * The type bound requires an Activity that is also the PurchasesUpdatedListener, so one object
     * serves as both the builder's context and the result listener.
     */
    public <T extends Activity & PurchasesUpdatedListener> void initialize(T activity, final OnIabSetupFinishedListener listener) {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(activity)
                .enablePendingPurchases()
                .build();
        // Setup is asynchronous. The listener gets the setup result whether or not it succeeded,
        // and queries should wait for it.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                listener.onIabSetupFinished(billingResult);
            }
        });
    }

    /**
     * The subscriptions the store says this user owns.
     */
    public void queryPurchases(OnQueryPurchaseResponseListener listener) {
        // This is the synchronous form of queryPurchases, so the listener is called before this
        // method returns.
        listener.onQueryPurchaseFinished(billingClient.queryPurchases(BillingClient.SkuType.SUBS));
    }

    /**
     * The store details of the plans, looked up by their ids.
     */
    public void querySkuDetails(List<SubscriptionModel> plans, final OnSkuDetailsResponseListener listener) {
        // The SKU ids are the plans' id fields, kept in list order.
        List<String> skuList = new ArrayList<>();
        for (SubscriptionModel plan : plans) {
            skuList.add(plan.id);
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // The result is passed through as given; on an error result the list may be null
                // or empty.
                listener.onSkuDetailsFinished(billingResult, skuDetailsList);
            }
        });
    }

    public void launchBilling(Activity activity, BillingFlowParams params) {
        // The BillingResult of the launch is discarded. The purchase outcome arrives through the
        // activity's onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, params);
    }

    /**
     * Play refunds a purchase that stays unacknowledged for three days. The outcome here is only
     * logged.
     */
    public void acknowledgePurchase(String purchaseToken) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                LogHelper.debug("acknowledge purchase " + billingResult.getResponseCode());
            }
        });
    }
}
