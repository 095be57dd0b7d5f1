/*
 * Base activity that the app's screens extend. It tracks lifecycle flags that gate the progress
 * spinner, forwards resume and pause to the Adobe Config and Adjust SDKs, and writes static device
 * type and density into ConstantHolder on each onCreate. It routes social sign-in outcomes:
 * onActivityResult turns results for request codes 8, 11 and 12 into loginSocialDidFinished calls.
 * The default loginSocialDidFinished maps error codes to ignoring the error, opening
 * AccountLinkingActivity, opening SignUpActivity, or showing an error dialog.
 * RESULT_FINISH_ACTIVITY travels down the stack: each CustomActivity that receives it sets the
 * same result and finishes.
 */
package com.lanvivex.mutv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.adobe.mobile.Config;
import com.facebook.appevents.AppEventsLogger;
import com.gigya.android.sdk.network.GigyaError;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.SignUpActivity;
import com.lanvivex.mutv.acplibrary.ACProgressFlower;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.interfaces.GigyaHelperCallback;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;

public class CustomActivity extends AppCompatActivity implements GigyaHelperCallback {
    /**
     * At most one spinner is kept. showProgress dismisses any existing one before building a new
     * one, and hideProgress clears the field.
     */
    ACProgressFlower acProgressFlower;

    //Parent view
    protected View decorView;
    protected View decorActivity;
    AlertDialog dialog;
    ProgressDialog progress;

    UserModel savedTokenUser = null;

    /**
     * When true, loginSocialDidFinished shows every failure as a plain message instead of routing
     * by error code. AccountLinkingActivity sets it from its extras.
     */
    boolean forUpdateToken = false;

    String savedEmail = "";

    /**
     * A custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), that tells the
     * receiving activity to finish too.
     */
    public final static int RESULT_FINISH_ACTIVITY = 110;

    /**
     * True between onStart and onStop. showProgress checks it so no dialog is opened on a stopped
     * activity.
     */
    boolean isActivityActive = false;

    /**
     * True between onResume and onPause, set alongside the analytics resume and pause calls.
     */
    public boolean activityVisible = false;
    @Override
    public void onStart() {
        super.onStart();
        isActivityActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityActive = false;
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending runnable stops the 100 ms delayed social-login work posted here
        // and in subclasses from running after destroy. hideProgress then dismisses any spinner
        // still attached to this window.
        if (mainHandler != null)
            mainHandler.removeCallbacksAndMessages(null);
        CustomAnalytics.flush(this);
        hideProgress();

        super.onDestroy();
    }

    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * activity and is non-null before onCreate.
     */
    protected Handler mainHandler = new Handler();


    @Override
    protected void onResume() {
        super.onResume();
        Config.collectLifecycleData(this);
        Adjust.onResume();
        activityVisible = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
        Adjust.onPause();
        activityVisible = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK and RESULT_FINISH_ACTIVITY are handled, and every other result code is
        // ignored.
        if (resultCode == RESULT_OK) {
            // Returned from account linking or sign up with a pending registration
            if (requestCode == 12 || requestCode == 8) {
                // The code extra defaults to 0, so an OK result without error extras does nothing.
                // For example, AccountLinkingActivity returns 206001, which is replayed as a
                // failed GigyaError(206001, message, "") and, if the user is non-null, opens
                // SignUpActivity.
                if (data != null) {
                    String provider = data.getStringExtra(AccountLinkingActivity.PENDING_REGISTER_PROVIDER_TAG);
                    UserModel socialUser = (UserModel) data.getSerializableExtra(AccountLinkingActivity.PENDING_REGISTER_SOCIAL_USER_TAG);
                    int errorCode = data.getIntExtra(AccountLinkingActivity.PENDING_REGISTER_ERROR_CODE_TAG,0);
                    String errorMessage = data.getStringExtra(AccountLinkingActivity.PENDING_REGISTER_ERROR_MESSAGE_TAG);

                    if (errorCode > 0) {
                        loginSocialDidFinished(false,provider,socialUser,new GigyaError(errorCode,errorMessage,""));
                    }
                }

            } else if (requestCode == 11) {

                // Request 11 carries its outcome only in string-keyed extras, so with no data
                // there is nothing to act on.
                if (data == null) {

                    return;
                }
                final String provider = data.getStringExtra("GIGYA_PROVIDER");
                String idToken = data.getStringExtra("ID_TOKEN_TAG");
                String regToken = data.getStringExtra("REG_TOKEN_TAG");
                String uidToken = data.getStringExtra("UID_TAG");
                int errorCode = data.getIntExtra("GIGYA_RESULT_TAG",0);
                String errorMessage = data.getStringExtra("GIGYA_RESULT_MESSAGE_TAG");

                final UserModel socialUser = new UserModel("");
                if (uidToken != null) {
                    socialUser.setGigyaUID(uidToken);
                }
                boolean isSuccess = false;
                // Only 200 counts as success. A missing GIGYA_RESULT_TAG extra yields 0 and takes
                // the failure path.
                if (errorCode == 200) {
                    isSuccess = true;
                }
                socialUser.setGigyaProvider(provider);
                final boolean success = isSuccess;
                if (!success) {
                    LogHelper.debug("set error code = " + errorCode);
                    final GigyaError error = new GigyaError(errorCode, errorMessage, "");
                    if (regToken != null)
                        socialUser.setGigyaToken(regToken);
                    // The delay serves the same purpose as in AccountLinkingActivity: the posted
                    // work runs after the current lifecycle callback, with the spinner shown
                    // first.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showProgress();
                            // Code 0 skips the profile fetch and reports with a null provider and
                            // user. In the base handler that reaches the default case and shows
                            // the message.
                            if (error.getErrorCode() == 0) {
                                loginSocialDidFinished(false,null,null,error);
                            } else {
                                ConnectionHolder.connGetGigyaProfile(CustomActivity.this, socialUser,
                                        new ConnectionCallBack() {

                                            @Override
                                            public void DidFinishLoad(ConnectionHolder.RESULT result,
                                                                      String resultMessage, Object object) {
                                                LogHelper.debug("get error code = " + error.getErrorCode());
                                                // Passes the fetched profile object, not the locally
                                                // built socialUser, and ignores the fetch's result
                                                // status.
                                                loginSocialDidFinished(false,provider,(UserModel) object,error);
                                            }
                                        });
                            }
                        }
                    },100);

                } else {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showProgress();
                            ConnectionHolder.connGetGigyaProfile(CustomActivity.this, socialUser,
                                    new ConnectionCallBack() {

                                        @Override
                                        public void DidFinishLoad(ConnectionHolder.RESULT result,
                                                                  String resultMessage, Object object) {

                                            // Here the locally built socialUser is kept, and the
                                            // ID token is attached only after the profile fetch
                                            // returns. The fetched object is ignored, unlike on
                                            // the failure path.
                                            if (idToken != null)
                                                socialUser.setGigyaToken(idToken);

                                            loginSocialDidFinished(success,provider,socialUser,null);
                                        }
                                    });
                        }
                    },100);

                }
            }


        }else if (resultCode == RESULT_FINISH_ACTIVITY) {
            // Passes the finish request on to this activity's own caller, so a whole chain of
            // screens closes.
            setResult(RESULT_FINISH_ACTIVITY);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Maps the density bucket to static values. For example, an hdpi phone (isTab7 false) gets
        // type 3 and density 480. The default case leaves DEVICE_DENSITY at whatever an earlier
        // activity set.
        switch (metrics.densityDpi) {

            case DisplayMetrics.DENSITY_LOW:
                ConstantHolder.DEVICE_TYPE = 3;
                ConstantHolder.DEVICE_DENSITY = 240;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                if (getResources().getBoolean(R.bool.isTab7))
                    ConstantHolder.DEVICE_TYPE = 5;
                else
                    ConstantHolder.DEVICE_TYPE = 3;
                ConstantHolder.DEVICE_DENSITY = 320;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                if (getResources().getBoolean(R.bool.isTab7))
                    ConstantHolder.DEVICE_TYPE = 5;
                else
                    ConstantHolder.DEVICE_TYPE = 3;
                ConstantHolder.DEVICE_DENSITY = 480;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                ConstantHolder.DEVICE_TYPE = 5;
                ConstantHolder.DEVICE_DENSITY = 720;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                ConstantHolder.DEVICE_TYPE = 5;
                ConstantHolder.DEVICE_DENSITY = 1080;
                break;
            default:
                ConstantHolder.DEVICE_TYPE = 5;
                break;
        }

        // A landscape-tablet resource flag overrides the density-based type with 4.
        if (getResources().getBoolean(R.bool.isTabletLand)) {
            ConstantHolder.DEVICE_TYPE = 4;
        }
        // The second call sets the level that stays in effect: 1.
        LogHelper.setLogLevel(0);
        LogHelper.setLogLevel(1);

        // Stop the app when tampering tools or a foreign signature are detected
        if (ConstantHelper.checkLuckyPatcher(this)) {
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
            return;
        }

        if (!ConstantHelper.checkAppSignature(this)) {
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
            return;
        }
        // This must run before any setContentView. Subclasses call setContentView after
        // super.onCreate, which keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupParentView();

        AppEventsLogger.activateApp(getApplication());
    }


    /**
     * The spinner is not cancelable, so only hideProgress, dismissProgressDialog or onDestroy
     * removes it.
     */
    public void showProgress() {
        if (!isActivityActive) {
            LogHelper.debug("activity is inactive");
            return;
        }
        if (acProgressFlower != null) {
            hideProgress();
        }
        acProgressFlower = new ACProgressFlower.Builder(this)
                .direction(100)
                .themeColor(Color.RED)
                .bgAlpha(0)
                .bgColor(R.color.transparent_60)
                .petalAlpha(1.0f)
                .fadeColor(Color.BLACK)
                .build();
        acProgressFlower.setCancelable(false);
        acProgressFlower.show();
    }

    public void hideProgress() {
        // A second call finds the field null and does nothing.
        if (acProgressFlower != null) {
            acProgressFlower.dismiss();
            acProgressFlower = null;
        }
    }

    private void setupParentView() {
        decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        decorView.setSystemUiVisibility(uiOptions);
    }

    public void showErrorMessage(String msg) {

        // A null or empty message is replaced by the connection error string, so the dialog is
        // never blank.
        if (msg == null || msg.length() == 0)
            msg = getString(R.string.error_connection_title);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.ok_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Same as the one-argument version but with a title; the fallback applies only to the message.
     */
    public void showErrorMessage(String title, String msg) {

        if (msg == null || msg.length() == 0)
            msg = getString(R.string.error_connection_title);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.ok_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();

        alert.show();
    }

    public void showErrorMessage(int message) {
        showErrorMessage(getString(message));
    }

    public void closeKeyboard() {
        // Both failure levels only print the stack trace, so a missing focus or input service
        // never interrupts the caller.
        try {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the popup theme, dimming, a transparent background and a fixed size from dimens.
     * setTheme only takes effect if this runs before the activity's views are created.
     */
    public static void showAsPopup(Activity activity) {


        activity.setTheme(R.style.MyStyle2);
        activity.setFinishOnTouchOutside(false);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int toWidth = activity.getResources().getDimensionPixelSize(R.dimen.popup_width);
        int toHeight = activity.getResources().getDimensionPixelSize(R.dimen.popup_subscribe_height);
        activity.getWindow().setLayout(toWidth, toHeight);

    }

    @Override
    public void dismissProgressDialog() {
        hideProgress();
    }

    @Override
    public void loginSocialDidFinished(boolean result, String provider, UserModel user, GigyaError error) {
        hideProgress();
        LogHelper.debug("social login continue");

        if (!result) {
            if (forUpdateToken) {
                showErrorMessage(error.getLocalizedMessage());
                return;
            }
            switch (error.getErrorCode()) {
                case 200000:
                case 200001:
                    LogHelper.debug("cancel social");
                    break;
                case 200010:
                case 403043:
                    LogHelper.debug("social login link account");
                    Intent intent = new Intent(this, AccountLinkingActivity.class);
                    intent.putExtra("socialUserTag", user);
                    startActivityForResult(intent,12);
                    break;
                case 206001:
                    // Without a social user the sign-up form cannot be filled, so the case ends
                    // after logging, with the spinner already hidden.
                    if (user == null) {
                        LogHelper.debug("social user empty");
                        break;
                    }
                    LogHelper.debug("social login complete form : " + user.getGigyaUID());


                    intent = new Intent(this, SignUpActivity.class);
                    intent.putExtra("allowBackTag", true);
                    intent.putExtra("socialUserTag", user);
                    startActivityForResult(intent,9);
                    break;
                default:
                    showErrorMessage(error.getLocalizedMessage());
                    break;
            }
        }
    }
    protected void completeLoginAlertDialog(final UserModel user) {
        // When the STOP_RESTORE_PURCHASE preference (default false) is set, the dialog is skipped
        // and the cancel hook runs directly.
        boolean isStopRestorePurchase = SharedPrefHelper.with(this).getBoolean("STOP_RESTORE_PURCHASE",false);
        if (isStopRestorePurchase) {
            LogHelper.debug("STOP_RESTORE_PURCHASE no need check inventory");
            cancelCompleteLogin();
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // The dialog cannot be dismissed by tapping outside it. Cancel runs cancelCompleteLogin.
        // Sign in opens PopUpLoginActivity with the user and finishes this activity with
        // RESULT_FINISH_ACTIVITY.
        alertDialogBuilder.setMessage(R.string.error_login_complete_flow).setCancelable(false).setNegativeButton(
                android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelCompleteLogin();
                    }
                }).setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(CustomActivity.this, PopUpLoginActivity.class);
                intent.putExtra("TOKEN_USER_TAG", user);
                startActivity(intent);

                setResult(RESULT_FINISH_ACTIVITY);
                finish();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    /**
     * Empty hook run when the user declines the complete-login and account-hold dialogs.
     * Subclasses override it to react.
     */
    public void cancelCompleteLogin () {

    }
    /**
     * The button labelled by updated_payment_method runs the same cancelCompleteLogin hook. OK
     * opens the Play subscriptions page built from the sku and this app's package name, then
     * finishes with RESULT_FINISH_ACTIVITY.
     */
    protected void accountOnHoldDialog(final String sku) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(R.string.error_account_hold).setCancelable(false).setNegativeButton(
                R.string.updated_payment_method, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelCompleteLogin();
                    }
                }).setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + sku + "&package="
                                + getApplicationContext().getPackageName() + "\n"));
                startActivity(i);

                setResult(RESULT_FINISH_ACTIVITY);
                finish();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
