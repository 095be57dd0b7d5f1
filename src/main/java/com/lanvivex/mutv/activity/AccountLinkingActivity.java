/*
 * Finishes a social sign-in whose token conflicts with another account. On launch it reads the
 * social user from the intent extras, then asks the server which provider the conflicting account
 * uses. It reveals either that provider's button or an email and password form. The button calls
 * GigyaHelper.linkWebSocial, and the form calls connLinkAccount. Both success paths meet in
 * getProfileAndSuccess, which either returns RESULT_OK to the caller or opens MainActivity. The
 * delayed lookup reads socialUser without a null check, so callers must pass "socialUserTag".
 */
package com.lanvivex.mutv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.androidquery.AQuery;
import com.gigya.android.sdk.network.GigyaError;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.GigyaHelper;
import com.lanvivex.mutv.utils.LogHelper;

public class AccountLinkingActivity extends CustomActivity {
    AQuery aq;

    /**
     * Both fields are filled before the views act on them: socialUser from the extras in onCreate,
     * and provider by the lookup callback, which initViews and socialPressed read.
     */
    UserModel socialUser = null;
    String provider = null;
    /**
     * Keys of the result intent that CustomActivity.onActivityResult reads back for request codes
     * 12 and 8.
     */
    public final static String PENDING_REGISTER_PROVIDER_TAG = "PENDING_REGISTER_PROVIDER_TAG";
    public final static String PENDING_REGISTER_SOCIAL_USER_TAG = "PENDING_REGISTER_SOCIAL_USER_TAG";
    public final static String PENDING_REGISTER_ERROR_CODE_TAG = "PENDING_REGISTER_ERROR_CODE_TAG";
    public final static String PENDING_REGISTER_ERROR_MESSAGE_TAG = "PENDING_REGISTER_ERROR_MESSAGE_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_linking);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // forUpdateToken is inherited from CustomActivity. When it is true, a successful link
            // ends with RESULT_OK to the caller instead of opening MainActivity.
            forUpdateToken = extras.getBoolean("updateTokenFromSignUp", false);
            socialUser = (UserModel) extras.getSerializable("socialUserTag");
        }

        aq = new AQuery(this);
        // The headers stay hidden until initViews knows the provider, because the "site" case
        // rewrites their text.
        aq.id(R.id.header_text1).visibility(View.INVISIBLE);
        aq.id(R.id.header_text2).visibility(View.INVISIBLE);

        aq.id(R.id.back_btn).clicked(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Ask which provider already owns the conflicting account, then show the matching option
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Posting this work instead of running it in onCreate lets it run after onStart
                // has set isActivityActive. Otherwise showProgress would return without showing
                // anything.
                showProgress();
                ConnectionHolder.connGetConflictingAccount(AccountLinkingActivity.this,
                        socialUser.getGigyaToken(), new ConnectionCallBack() {
                        @Override
                        public void DidFinishLoad(ConnectionHolder.RESULT result, String resultMessage, Object object) {
                            hideProgress();
                            // The callback's result is ignored and the object's string is taken as
                            // the provider name that initViews compares.
                            provider = object.toString();
                            initViews();
                        }
                });
            }
        },100);

    }

    public void socialPressed(View view) {
        LogHelper.debug("social pressed!");

        // AQuery binds this method by name through clicked(this, "socialPressed") in initViews, so
        // it must stay public, keep this name and keep a View parameter.
        GigyaHelper.linkWebSocial(this,provider,socialUser.getGigyaToken());
    }

    private void initViews () {
        aq.id(R.id.header_text1).visibility(View.VISIBLE);
        aq.id(R.id.header_text2).visibility(View.VISIBLE);
        // A provider string matching none of "facebook", "apple", "google" or "site" shows the
        // headers with no button or form.
        if (provider.equals("facebook")) {
            aq.id(R.id.fb_btn).visibility(View.VISIBLE);
            aq.id(R.id.fb_btn).clicked(this,"socialPressed");

        } else if(provider.equals("apple")) {
            aq.id(R.id.apple_btn).visibility(View.VISIBLE);
            aq.id(R.id.apple_btn).clicked(this,"socialPressed");

        } else if(provider.equals("google")) {
            aq.id(R.id.google_btn).visibility(View.VISIBLE);
            aq.id(R.id.google_btn).clicked(this,"socialPressed");
        } else if (provider.equals("site")) {
            aq.id(R.id.header_text1).text(R.string.account_linking_text1);
            aq.id(R.id.header_text2).text(R.string.account_linking_text2);
            aq.id(R.id.email_editText).visibility(View.VISIBLE);
            aq.id(R.id.submit_btn).visibility(View.VISIBLE);
            aq.id(R.id.password_editText).visibility(View.VISIBLE);

            // The email field is shown but locked. The link request always sends
            // socialUser.getEmail(), never the field's text.
            aq.id(R.id.email_editText).getEditText().setEnabled(false);
            aq.id(R.id.email_editText).getEditText().setInputType(InputType.TYPE_NULL);
            if (socialUser != null) {
                aq.id(R.id.email_editText).text(socialUser.getEmail());
            }
            // The second id call retargets AQuery to the button_text view inside submit_btn, so
            // the label lands on that child view.
            aq.id(R.id.submit_btn).id(R.id.button_text).text(getString(R.string.submit_btn));
            aq.id(R.id.submit_btn).clicked(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    String password = aq.id(R.id.password_editText).getEditText().getText().toString();

                    if (password == null || password.length() == 0){
                        showErrorMessage(getString(R.string.error_invalid_password));
                        return;
                    }
                    // With no social user there is nothing to link, so the tap does nothing and
                    // shows no message.
                    if (socialUser == null)
                        return;
                    showProgress();

                    ConnectionHolder.connLinkAccount(AccountLinkingActivity.this,
                            socialUser.getEmail(),password,socialUser.getGigyaToken(), new ConnectionCallBack() {
                                @Override
                                public void DidFinishLoad(ConnectionHolder.RESULT result, String resultMessage, Object object) {
                                    // Only failure hides the spinner here. On success it stays up
                                    // until getProfileAndSuccess hides it at the end of its chain.
                                    if (result == ConnectionHolder.RESULT.FAILED) {
                                        hideProgress();

                                        showErrorMessage(resultMessage);
                                    }else {
                                        getProfileAndSuccess();
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * Runs connGetProfile and then connCheckSetting, ignoring both results. The spinner is hidden
     * only in the innermost callback. RESULT_FINISH_ACTIVITY makes the launching CustomActivity
     * finish itself as well.
     */
    private void getProfileAndSuccess () {
        ConnectionHolder.connGetProfile(this, new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(ConnectionHolder.RESULT result, String resultMessage, Object object) {
                ConnectionHolder.connCheckSetting(AccountLinkingActivity.this, new ConnectionCallBack() {
                    @Override
                    public void DidFinishLoad(ConnectionHolder.RESULT result, String resultMessage, Object object) {

                        hideProgress();

                        if (forUpdateToken) {
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }
                        Intent intent = new Intent(AccountLinkingActivity.this, MainActivity.class);
                        intent.putExtra("CHECK_PROFILE", true);

                        startActivity(intent);

                        setResult(RESULT_FINISH_ACTIVITY);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void loginSocialDidFinished(boolean result, String provider, UserModel user, GigyaError error) {
        if (result) {
            UserModel.saveGigyaInfo(this,user);
            getProfileAndSuccess();
        } else if (error.getErrorCode() == 206001) {
            LogHelper.debug("pending register : " + provider);
            LogHelper.debug("pending register regToken : " + user.getGigyaToken());

            Intent intent = new Intent();
            intent.putExtra(PENDING_REGISTER_PROVIDER_TAG,provider);
            intent.putExtra(PENDING_REGISTER_SOCIAL_USER_TAG,user);
            intent.putExtra(PENDING_REGISTER_ERROR_CODE_TAG,206001);
            // The message falls back to "Error" so the GigyaError rebuilt by the caller always has
            // text.
            intent.putExtra(PENDING_REGISTER_ERROR_MESSAGE_TAG,error.getLocalizedMessage()!= null?error.getLocalizedMessage():"Error");
            setResult(RESULT_OK,intent);
            finish();
        }else {
            showErrorMessage(error.getLocalizedMessage());
            hideProgress();
        }
    }
}
