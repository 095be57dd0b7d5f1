/*
 * Runs a strict chain of requests, each started from the previous one's callback: checkProfile,
 * then the partner request, then the announcement request, and finally MainActivity. Only a failed
 * demo registration stops the chain. Every other result moves on, so MainActivity opens even when
 * the refresh or partner requests fail. Results go into SessionHolder and SharedPrefHelper for the
 * main screens to read.
 */
package com.lanvivex.mutv.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.connection.CustomHttpClient;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.holder.SessionHolder;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.model.PartnerModel;
import com.lanvivex.mutv.model.SubscriptionModel;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.DialogUtils;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.lanvivex.mutv.utils.Singleton;
import com.lanvivex.mutv.utils.XMLHelper;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Launcher. Makes sure a stored member profile exists (a demo member from 1001 when there is none,
 * the member's profile and settings from 1057 and 1005 when logged in), loads the partner (1011),
 * shows the announcement popup (11000) and then starts MainActivity with the push extras it was
 * started with.
 */
public class SplashScreen extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Started on top of a running MainActivity by a push: MainActivity reads these in
        // onResume, so only they are handed over.
        Bundle extras = getIntent().getExtras();
        if (!isTaskRoot() && extras != null) {
            // When the push carries its data nested under this key, the nested bundle is read;
            // otherwise the top-level extras are.
            Bundle urbanNotificationData = extras.getBundle("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE");
            if (urbanNotificationData != null) {
                extras = urbanNotificationData;
            }
            Singleton.getInstance().globalSavedEntryID = extras.getString("entryId");
            Singleton.getInstance().globalSavedJumpTab = extras.getString("type");
            // Returning skips checkProfile, so none of the requests run and MainActivity is not
            // started again.
            finish();
            return;
        }

        checkProfile();
    }

    private void checkProfile() {
        // An empty profile is checked first. A stored profile that is not a logged-in one skips
        // the refresh and goes straight to the partner request.
        if (UserModel.isProfileEmpty(this)) {
            connDemoRegister();
        } else if (UserModel.isLoggedInAndHasProfile(this)) {
            // Either result goes on: a failed refresh keeps the stored profile.
            ConnectionHolder.connGetProfile(this, new ConnectionCallBack() {
                @Override
                public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object params) {
                    ConnectionHolder.connCheckSetting(SplashScreen.this, new ConnectionCallBack() {
                        @Override
                        public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object params) {
                            connGetPartner();
                        }
                    });
                }
            });
        } else {
            connGetPartner();
        }
    }

    /**
     * 1001: registers this device as a demo member and stores it as the profile.
     */
    private void connDemoRegister() {
        RequestParams params = new RequestParams();
        // The same device fields as the login, without email or password.
        params.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("operating_system", "android");
        params.put("registration_id", SharedPrefHelper.with(this).getString("c2dm_registerid", ""));
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.SDK_INT + "");
        params.put("app_version", ConstantHelper.getVersionName(this));

        CustomHttpClient.post(this, CustomHttpClient.CONN_DEMO_REGISTER, params, new AsyncHttpResponseHandler() {
            ConnectionHolder.RESULT result = ConnectionHolder.RESULT.FAILED;
            String responseMessage = null;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                LogHelper.debug("[Demo Register] " + response);
                Element element = ConnectionHolder.getElement(response);
                int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
                responseMessage = XMLHelper.getAttributeText(element, "response_msg");
                String mid = XMLHelper.getAttributeText(element, "mid");
                // Both a success status and a non-empty mid are needed; a success without a mid
                // counts as failure and nothing is saved.
                if (responseStatus == CustomHttpClient.STATUS_SUCCESS && mid.length() > 0) {
                    UserModel user = new UserModel(mid);
                    user.setMemberType(XMLHelper.getAttributeInteger(element, "member_type"));
                    UserModel.saveUser(SplashScreen.this, user);
                    result = ConnectionHolder.RESULT.SUCCESS;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // MainActivity cannot run without a stored profile, so a failure stops here.
                if (result == ConnectionHolder.RESULT.SUCCESS) {
                    connGetPartner();
                } else {
                    // The screen stays on the error and nothing here retries. responseMessage is
                    // whatever the parsed response held.
                    showErrorMessage(responseMessage);
                }
            }
        });
    }

    /**
     * 1011: the plan list (SessionHolder.subcriptionList), the partner the main screens read
     * (SessionHolder.partner, pref "SPONSOR") and the prefs nothing else writes. The same choice
     * of partner as SubscribeActivity: the second when there are two or more. Any result goes on.
     */
    private void connGetPartner() {
        RequestParams params = new RequestParams();
        UserModel user = UserModel.getUserProfile(this);
        // mid is sent only when a profile is stored, as its id in text form.
        if (user != null) {
            params.put("mid", user.getUserID() + "");
        }
        params.put("type", "existing");
        params.put("device_type", ConstantHolder.DEVICE_TYPE + "");
        params.put("version", "v2");

        CustomHttpClient.post(this, CustomHttpClient.CONN_GET_PARTNER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Element element = ConnectionHolder.getElement(new String(responseBody));
                // Returning early leaves the session and prefs as they were, and onFinish still
                // continues the chain.
                if (element == null || XMLHelper.getAttributeInteger(element, "response_status") != CustomHttpClient.STATUS_SUCCESS) {
                    return;
                }
                List<SubscriptionModel> subscription = XMLHelper.parseAndroidSubscription(element);
                // An empty or missing plan list keeps the previous SessionHolder.subcriptionList.
                if (subscription != null && subscription.size() > 0) {
                    SessionHolder.subcriptionList = subscription;
                }
                List<PartnerModel> list = XMLHelper.parsePartner(element);
                if (list.size() > 0) {
                    SessionHolder.partnerList = list;
                    // With three partners the one at index 1 is chosen, and with one partner index
                    // 0 is chosen. The sponsor image and url always come from index 0, while the
                    // partner image and id come from the chosen one.
                    SessionHolder.partner = list.size() >= 2 ? list.get(1) : list.get(0);
                    SharedPrefHelper.with(SplashScreen.this)
                            .addObject("SPONSOR", SessionHolder.partner)
                            .addString("SPONSOR_IMG", list.get(0).getSponsorImgUrl())
                            .addString("SPONSOR_URL", list.get(0).getSponsorUrl())
                            .addString("PARTNER_IMAGE_LINK", SessionHolder.partner.getLogoUrlv2())
                            .addString("PARTNER_PROFILE_ID", "" + SessionHolder.partner.getId())
                            .save();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either outcome, so the announcement request always follows.
                connGetInfo();
            }
        });
    }

    /**
     * 11000: the announcement popup, once a day. MainActivity opens when the popup is closed or
     * not shown, or when the request fails.
     */
    private void connGetInfo() {
        ConnectionHolder.connGetInfo(this, new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object params) {
                // On success nothing happens here; MainActivity waits for the popup listener's
                // onDismiss.
                if (result == ConnectionHolder.RESULT.FAILED) {
                    openMain();
                }
            }
        }, new DialogUtils.DialogListener() {
            @Override
            public void onDismiss() {
                openMain();
            }
        });
    }

    /**
     * CLEAR_TOP replaces a MainActivity still under this screen (logout from the subscribe page).
     */
    private void openMain() {
        // Once a first call has run finish(), later calls stop here, so a single splash starts
        // MainActivity at most once.
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            // All the original extras, push data included, are passed on unchanged.
            intent.putExtras(getIntent().getExtras());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
