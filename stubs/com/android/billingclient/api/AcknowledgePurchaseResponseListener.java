// Stand-in for Play Billing 2.x/3.x's AcknowledgePurchaseResponseListener (not served here): told
// the outcome of acknowledging a purchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
