/*
 * Keeps the old helper's calls in place: handleActivityResult always returns false and dispose
 * does nothing.
 */
package com.lanvivex.mutv.inappbilling;

import android.content.Intent;

/**
 * The old in-app billing helper. Purchases now go through inappbillingv3.MUTVBillingImpl, so it
 * starts no purchase and claims no activity result.
 */
public class IabHelper {

    /**
     * Returns whether the result belonged to a purchase this helper started; it starts none.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * The helper holds nothing, so there is nothing to release.
     */
    public void dispose() {
    }
}
