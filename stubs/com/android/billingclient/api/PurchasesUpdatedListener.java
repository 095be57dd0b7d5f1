// Stand-in for Play Billing 2.x/3.x's PurchasesUpdatedListener (not served here): told the outcome
// of each purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
