package com.lanvivex.mutv.interfaces;

import com.gigya.android.sdk.network.GigyaError;
import com.lanvivex.mutv.model.UserModel;

public interface GigyaHelperCallback {

    /**
     * Reports the social login outcome: whether it succeeded, the provider, the member and the error.
     */
    void loginSocialDidFinished(boolean success, String provider, UserModel userModel, GigyaError error);
    void dismissProgressDialog();
}
