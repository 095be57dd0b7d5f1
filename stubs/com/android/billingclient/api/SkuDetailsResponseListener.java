// Stand-in for Play Billing 2.x/3.x's SkuDetailsResponseListener (not served here): told the store
// entries found for a SkuDetailsParams query.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
