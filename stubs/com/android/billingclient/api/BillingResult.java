// Stand-in for Play Billing 2.x/3.x's BillingResult (not served here): a response code and its
// debug message.
package com.android.billingclient.api;

public class BillingResult {
    private final int mResponseCode;

    private final String mDebugMessage;

    BillingResult(int responseCode, String debugMessage) {
        mResponseCode = responseCode;
        mDebugMessage = debugMessage;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getDebugMessage() {
        return mDebugMessage;
    }
}
