// Stand-in for Play Billing 2.x/3.x's BillingClientStateListener (not served here): told when the
// connection to the store is set up.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
}
