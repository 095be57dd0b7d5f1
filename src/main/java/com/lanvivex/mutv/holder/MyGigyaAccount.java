package com.lanvivex.mutv.holder;

import com.gigya.android.sdk.account.models.GigyaAccount;

/**
 * The account type the Gigya SDK is set up with. The app reads only the inherited UID.
 */
public class MyGigyaAccount extends GigyaAccount {
}
