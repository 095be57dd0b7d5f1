// Stand-in for the Gigya SDK's account (a sign-in service, not served here); apps extend it.
package com.gigya.android.sdk.account.models;

public class GigyaAccount {
    private String UID;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
