// Stand-in for the Gigya SDK's account (a sign-in service, not served here); apps extend it.
// No login succeeds here, so no account carries a UID.
package com.gigya.android.sdk.account.models;

public class GigyaAccount {
    public String getUID() {
        return null;
    }
}
