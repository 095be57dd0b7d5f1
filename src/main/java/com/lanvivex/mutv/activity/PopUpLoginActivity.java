/*
 * Runs the email login behind a LoginFragment that reports back through the ActionCallback
 * methods. A member login goes from connUserLogin to connGetUserProfile and then the settings
 * request, and only the end of that chain sets RESULT_OK. Progress is shown when a login starts
 * and hidden on each path that ends it. The reset-password dialogs are stacked by showDialog and
 * all removed by returnToFragment. The email shown on success comes from the last call to
 * setSsoResetPasswordEmail.
 */
package com.lanvivex.mutv.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidquery.AQuery;
import com.gigya.android.sdk.network.GigyaError;
import com.kaltura.playersdk.casting.KCastDevice;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.connection.CustomHttpClient;
import com.lanvivex.mutv.databinding.CustomAlertDialogBinding;
import com.lanvivex.mutv.fragment.LoginFragment;
import com.lanvivex.mutv.fragment.SSOResetPasswordDialogFragment;
import com.lanvivex.mutv.fragment.SSOResetPasswordSuccessDialogFragment;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.interfaces.ActionCallback;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.model.VideoHolderModel;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.lanvivex.mutv.utils.XMLHelper;

import cz.msebera.android.httpclient.Header;

import org.w3c.dom.Element;

/**
 * Login screen started for a result from the subscribe and sign-up screens. It logs in (1055, then
 * 1057 and 1005) and returns RESULT_OK. "updateTokenFromSignUp" makes a failed social login only
 * show its message; "TOKEN_USER_TAG" prefills the email. The password reset opens as dialogs on
 * top of the form.
 */
public class PopUpLoginActivity extends CustomActivity implements ActionCallback {

    /**
     * Empty rather than null, so the success dialog still gets a string if the setter was never
     * called.
     */
    private String ssoResetPasswordEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_login);

        if (getResources().getBoolean(R.bool.isTabletLand)) {
            showAsPopup(this);
        }

        // Stays null when the intent has no extras or no TOKEN_USER_TAG entry; forUpdateToken then
        // keeps its value.
        UserModel tokenUser = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            forUpdateToken = extras.getBoolean("updateTokenFromSignUp", false);
            tokenUser = (UserModel) extras.getSerializable("TOKEN_USER_TAG");
        }

        // Only on first creation: after a recreation the fragment manager restores the
        // LoginFragment, and adding one here would replace it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.popup_login_container, LoginFragment.newInstance(this, this, tokenUser))
                    .commit();
        }
    }

    public void setSsoResetPasswordEmail(String ssoResetPasswordEmail) {
        this.ssoResetPasswordEmail = ssoResetPasswordEmail;
    }

    /**
     * Both password screens share the tag, so each replaces the other; returnToFragment pops them.
     */
    private void showDialog(DialogFragment dialogFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The old dialog is removed in the same transaction that shows the new one. Putting it on
        // the back stack lets back or returnToFragment pop it. show commits the transaction.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("login_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        dialogFragment.show(ft, "login_dialog");
    }

    @Override
    public void actionCallBack(ConstantHolder.ACTION_TYPE type) {
        // Any type not listed is ignored. The three that finish do so without setResult, so the
        // caller receives RESULT_CANCELED.
        switch (type) {
            case SSO_FORGOT_PASSWORD:
                showDialog(SSOResetPasswordDialogFragment.newInstance(this, true));
                break;
            case SSO_RESET_PASSWORD_SUCCESS:
                // Uses whatever email was last stored through setSsoResetPasswordEmail, or the
                // empty string.
                showDialog(SSOResetPasswordSuccessDialogFragment.newInstance(this, ssoResetPasswordEmail));
                break;
            case SHOW_PROGRESS:
                showProgress();
                break;
            case HIDE_PROGRESS:
                hideProgress();
                break;
            case SIGN_UP:
            case BACK_PRESSED:
            case DIALOG_DISMISS:
                finish();
                break;
        }
    }

    @Override
    public void actionCallBackShowProgress(boolean show) {
        if (show) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    public void loginCallBack(ConstantHolder.ACTION_TYPE type, AQuery loginQuery) {
        // Other login types are ignored.
        if (type == ConstantHolder.ACTION_TYPE.MEMBER_LOGIN) {
            connUserLogin(loginQuery);
        }
    }

    @Override
    public void returnToFragment(int type) {
        // Popping inclusively from the bottom clears every dialog showDialog pushed, which leaves
        // the login form on top.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void shareVideo(VideoModel videoModel, boolean isVOD) {
    }

    @Override
    public void savePhotoCallBack(Uri uri) {
    }

    @Override
    public void actionVideoCallBack(VideoHolderModel videoHolderModel) {
    }

    @Override
    public void objectCallBack(ConstantHolder.ACTION_TYPE action_type, KCastDevice kCastDevice) {
    }

    @Override
    public void finishLoaded(String type) {
    }

    /**
     * 1055 as in MainActivity.connUserLogin: the member is saved on 1000 (the previous one is
     * copied first, so a failed profile fetch can restore it), then 1057 and 1005.
     */
    private void connUserLogin(AQuery loginQuery) {
        showProgress();

        // savedEmail is kept in a field because the response handler reads it later.
        savedEmail = loginQuery.id(R.id.login_email).id(R.id.edittext_email).getText().toString();
        String savedPassword = loginQuery.id(R.id.login_password).id(R.id.edit_text_password).getText().toString();

        RequestParams params = new RequestParams();
        params.put("email_address", savedEmail);
        params.put("password", savedPassword);
        // Missing prefs are sent as empty strings, and os_version is the SDK number as text, for
        // example "33".
        params.put("operator", SharedPrefHelper.with(this).getString("U_SIM_MCC", ""));
        params.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("operating_system", "android");
        params.put("registration_id", SharedPrefHelper.with(this).getString("c2dm_registerid", ""));
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.SDK_INT + "");
        params.put("app_version", ConstantHelper.getVersionName(this));

        CustomHttpClient.post(this, CustomHttpClient.CONN_LOGIN, params, new AsyncHttpResponseHandler() {
            // onFailure sets nothing, so a network error reaches onFinish with FAILED, a null
            // message and status 0, and the default connection error is shown.
            ConnectionHolder.RESULT result = ConnectionHolder.RESULT.FAILED;
            String responseMessage = null;
            int responseStatus = 0;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Element element = ConnectionHolder.getElement(new String(responseBody));
                responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
                responseMessage = XMLHelper.getAttributeText(element, "response_msg");
                if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
                    result = ConnectionHolder.RESULT.SUCCESS;

                    UserModel userModel = new UserModel(XMLHelper.getAttributeText(element, "mid"));
                    userModel.setMemberType(XMLHelper.getAttributeInteger(element, "member_type"));
                    String gigyaToken = XMLHelper.getAttributeText(element, "token");
                    // The token is stored on the member, and copied to the pref, only when it is
                    // non-empty.
                    if (gigyaToken.length() > 0) {
                        userModel.setGigyaToken(gigyaToken);
                        SharedPrefHelper.with(PopUpLoginActivity.this).addString("GIGIYA_ID_TOKEN_COPY", gigyaToken).save();
                    }
                    if (savedEmail.length() > 0) {
                        userModel.setEmail(savedEmail);
                    }
                    // The copy has to come before saveUser, otherwise it would copy the new member
                    // instead of the one a failed profile fetch restores.
                    UserModel.copyPreviousUser(PopUpLoginActivity.this);
                    UserModel.saveUser(PopUpLoginActivity.this, userModel);
                    CustomAnalytics.trackSignIn(PopUpLoginActivity.this, true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // On success the progress stays up, because connGetUserProfile hides it when the
                // chain ends.
                if (result == ConnectionHolder.RESULT.SUCCESS) {
                    connGetUserProfile();
                    return;
                }
                hideProgress();
                // 1051 gets the dialog with links. Other failures show the server's message, or
                // the default one when no response was parsed.
                if (responseStatus == 1051) {
                    showIncorrectPasswordDialog();
                } else {
                    showErrorMessage(responseMessage != null ? responseMessage : getString(R.string.error_connection_default));
                }
            }
        });
    }

    /**
     * 1057 then 1005, and the caller gets RESULT_OK. A failed profile fetch undoes the login.
     */
    private void connGetUserProfile() {
        ConnectionHolder.connGetProfile(this, new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object params) {
                // reverseUser runs after the message is shown, and the screen stays open for
                // another try.
                if (result == ConnectionHolder.RESULT.FAILED) {
                    hideProgress();
                    showErrorMessage(message);
                    ConstantHelper.reverseUser(PopUpLoginActivity.this);
                    return;
                }
                ConnectionHolder.connCheckSetting(PopUpLoginActivity.this, new ConnectionCallBack() {
                    @Override
                    public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object params) {
                        hideProgress();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * The 1051 message with MainActivity's two links: the site and the password reset.
     */
    private void showIncorrectPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        CustomAlertDialogBinding alertDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.custom_alert_dialog, null, false);
        builder.setView(alertDialogBinding.getRoot());
        // Declared final so the span handlers can dismiss it.
        final AlertDialog alertDialog = builder.create();

        SpannableString ss = new SpannableString(getString(R.string.error_1051_incorrect_password));
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                alertDialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.lanvivexURL))));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, 104, 114, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                alertDialog.dismiss();
                // Goes through actionCallBack so the reset dialog is stacked by showDialog over
                // the form.
                actionCallBack(ConstantHolder.ACTION_TYPE.SSO_FORGOT_PASSWORD);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, 165, 169, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        alertDialogBinding.dialogMessage.setText(ss);
        // Without LinkMovementMethod the ClickableSpans do not receive taps.
        alertDialogBinding.dialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
        alertDialogBinding.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * A web social login that succeeded is finished like the email login; failures take
     * CustomActivity's routes (linking, sign-up form, message).
     */
    @Override
    public void loginSocialDidFinished(boolean success, String provider, UserModel user, GigyaError error) {
        // A successful web social login skips 1055 and goes straight to the same profile and
        // settings chain, with progress shown.
        if (success) {
            showProgress();
            UserModel.saveGigyaInfo(this, user);
            connGetUserProfile();
        } else {
            super.loginSocialDidFinished(success, provider, user, error);
        }
    }
}
