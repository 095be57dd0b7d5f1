package com.lanvivex.mutv.interfaces;

import com.gigya.android.sdk.network.GigyaError;
import com.lanvivex.mutv.model.UserModel;

public interface GigyaHelperCallback {

    /**
     * Reports the social login outcome, with a flag for whether the user is newly created.
     */
    void loginSocialDidFinished(boolean isNewUser, String signIn, UserModel userModel, GigyaError error);
    void dismissProgressDialog();
}
