/*
 * Runs social sign-in through the Gigya SDK and hands the outcome to a GigyaHelperCallback.
 * socialLogin first ends any session that is still open, then callSocialAPI logs in with the named
 * provider. On success it requests a JWT; on failure it extracts a registration token, a
 * link-account login id or the account profile from the error data. Every path that reaches the
 * callback passes the provider back, and passes the error whenever the result is false. Two
 * launchers also start GigyaSocialWebActivity for the web-based provider flow.
 */
package com.lanvivex.mutv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gigya.android.sdk.Gigya;
import com.gigya.android.sdk.GigyaCallback;
import com.gigya.android.sdk.GigyaLoginCallback;
import com.gigya.android.sdk.api.GigyaApiResponse;
import com.gigya.android.sdk.network.GigyaError;
import com.lanvivex.mutv.activity.GigyaSocialWebActivity;
import com.lanvivex.mutv.holder.MyGigyaAccount;
import com.lanvivex.mutv.interfaces.GigyaHelperCallback;
import com.lanvivex.mutv.model.UserModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GigyaHelper {
    /**
     * The context must be an Activity, since it is cast to start the activity for a result. The
     * result comes back with request code 11 and carries the provider and registration token
     * extras. A null context does nothing.
     */
    public static void linkWebSocial(Context context, String gigyaProvider, String regToken) {
        if (context != null) {
            Intent intent = new Intent(context, GigyaSocialWebActivity.class);
            intent.putExtra("GIGYA_PROVIDER", gigyaProvider);
            intent.putExtra("LINK_ACCOUNT_REG_TOKEN", regToken);
            ((Activity) context).startActivityForResult(intent, 11);
        }
    }

    /**
     * Same launch as linkWebSocial, but without a registration token extra.
     */
    public static void openWebSocial(Context context, String gigyaProvider) {
        if (context != null) {
            Intent intent = new Intent(context, GigyaSocialWebActivity.class);
            intent.putExtra("GIGYA_PROVIDER", gigyaProvider);
            ((Activity) context).startActivityForResult(intent, 11);
        }
    }

    public static void socialLogin(final Context context, final String gigyaProvider, final GigyaHelperCallback callback) {
        //TODO: sign out facebook
        if (gigyaProvider.equals("facebook")) {
            LogHelper.debug("need signout facebook");
        } else if (gigyaProvider.equals("google")) {
            //TODO: sign out google
            LogHelper.debug("need signout google");
        }

        // Any logged-in session is logged out first so the new login starts clean. Both the
        // success and error callbacks of logout continue to callSocialAPI, so a failed logout
        // never blocks the login.
        if (Gigya.getInstance(MyGigyaAccount.class).isLoggedIn()) {
            Gigya.getInstance(MyGigyaAccount.class).logout(new GigyaCallback<GigyaApiResponse>() {
                @Override
                public void onSuccess(GigyaApiResponse response) {
                    callSocialAPI(context, gigyaProvider, callback);
                }

                @Override
                public void onError(GigyaError error) {
                    //ignore the final error in logout api when need login again
                    callSocialAPI(context, gigyaProvider, callback);
                }
            });
        } else {
            callSocialAPI(context, gigyaProvider, callback);
        }
    }

    /**
     * Dismisses the caller's progress dialog before the provider login starts, rather than when it
     * finishes. Every outcome is then reported through loginSocialDidFinished.
     */
    private static void callSocialAPI(final Context context, final String gigyaProvider, final GigyaHelperCallback callback) {
        if (callback != null) {
            callback.dismissProgressDialog();
        }

        // The login is sent with an empty parameter map, so only the provider name drives it.
        HashMap<String, Object> parameters = new HashMap<>();
        Gigya.getInstance(MyGigyaAccount.class).login(gigyaProvider, parameters, new GigyaLoginCallback<MyGigyaAccount>() {
            @Override
            public void onSuccess(MyGigyaAccount loginResult) {
                final UserModel socialUser = new UserModel("");
                socialUser.setGigyaUID(loginResult.getUID());
                socialUser.setGigyaProvider(gigyaProvider);

                // A second request, accounts.getJWT, runs only after a successful login. The
                // success callback is deferred until this token arrives.
                Gigya.getInstance(MyGigyaAccount.class).send("accounts.getJWT", null, new GigyaCallback<GigyaApiResponse>() {
                    @Override
                    public void onSuccess(GigyaApiResponse response) {
                        // If the response has no id_token field, the token stays null but the
                        // result is still reported as a success.
                        String token = null;
                        if (response.contains("id_token")) {
                            token = response.getField("id_token", String.class);
                        }
                        LogHelper.debug("gigya get jwt success");
                        socialUser.setGigyaToken(token);

                        if (callback != null) {
                            callback.loginSocialDidFinished(true, gigyaProvider, socialUser, null);
                        }
                    }

                    @Override
                    public void onError(GigyaError error) {
                        LogHelper.debug("gigya get jwt failed : " + error.getData());
                        if (callback != null) {
                            // A JWT failure reports false with a null user, even though the login
                            // itself succeeded.
                            callback.loginSocialDidFinished(false, gigyaProvider, null, error);
                        }
                    }
                });
            }

            @Override
            public void onError(GigyaError error) {
                LogHelper.debug("gigya social failed : " + error.getData());
                // A user object is always handed back on the error path. It stays empty when the
                // error has no data or parsing fails.
                UserModel user = new UserModel("");

                if (error.getData() != null) {
                    try {
                        JSONObject dataObj = new JSONObject(error.getData());

                        // The regToken is stored in the same gigyaToken field that holds the JWT
                        // on success, so callers must use the success flag to tell them apart.
                        if (dataObj.has("regToken")) {
                            String regToken = dataObj.getString("regToken");
                            LogHelper.debug("regtoken received");
                            user.setGigyaToken(regToken);
                        }

                        // Error codes not listed here fall through with only the regToken, if any,
                        // set on the user.
                        switch (error.getErrorCode()) {
                            // social login cancelled
                            case 200000:
                            case 200001:
                                LogHelper.debug("cancel social");
                                break;
                            // account needs to be linked to an existing login
                            case 200010:
                            case 403043:
                                LogHelper.debug("social login link account");
                                if (dataObj.has("existingLoginID")) {
                                    user.setEmail(dataObj.getString("existingLoginID"));
                                    LogHelper.debug("existing login id = " + user.getEmail());
                                }
                                break;
                            // take the profile from the returned account info
                            case 206001:
                                if (dataObj.has("accountInfo")) {
                                    // accountInfo is read as a string and parsed again into its
                                    // own JSONObject before the UID and profile are copied.
                                    JSONObject accountInfoObj = new JSONObject(dataObj.getString("accountInfo"));
                                    user.setGigyaUID(JSONHelper.getObjString(accountInfoObj, "UID"));
                                    user.addGigyaProfile(accountInfoObj);
                                    user.setGigyaProvider(gigyaProvider);
                                    LogHelper.debug("social gigya uid = " + user.getGigyaUID());
                                    LogHelper.debug("social gigya dob = " + user.getBirthday());
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        LogHelper.error("json error : " + e.toString());
                    }
                }

                if (callback != null) {
                    callback.loginSocialDidFinished(false, gigyaProvider, user, error);
                }
            }
        });
    }
}
