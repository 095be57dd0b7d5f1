/*
 * Runs a social sign-in inside a WebView and returns the outcome to the calling activity as an
 * Intent result. onCreate reads the provider and an optional link registration token from the
 * launch extras, configures the WebView and loads the accounts socialLogin endpoint with a token
 * response type. URLs that the WebView offers to MyCustomWebViewClient are passed to foundToken.
 * Once a URL fragment carries a status, foundToken packs the tokens, the user id and a numeric
 * result code into an Intent, sets it as the result and finishes. gigyaProvider is set in onCreate
 * and echoed back by foundToken.
 */
package com.lanvivex.mutv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.auth0.android.jwt.JWT;
import com.facebook.internal.Utility;
import com.gigya.android.sdk.GigyaPluginCallback;
import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.ui.plugin.GigyaPluginEvent;
import com.gigya.android.sdk.ui.plugin.IGigyaWebBridge;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.utils.LogHelper;

public class GigyaSocialWebActivity extends Activity {
    protected WebView mainWebView;
    private Context mContext;
    private WebView mWebviewPop;
    private String gigyaProvider;
    /**
     * Registration token from the launch extras; when it is non-empty, the login URL switches to
     * link mode and carries this token.
     */
    private String linkRegToken = null;
    private IGigyaWebBridge<GigyaAccount> _webBridge = null;
    private ProgressBar progress;

    /**
     * Extra keys shared with the caller: the result Intent gets the four tags below plus
     * GIGYA_RESULT_MESSAGE_TAG, LINK_ACCOUNT_REG_TOKEN is read from the launch Intent, and
     * GIGYA_PROVIDER is used in both directions.
     */
    public static final String GIGYA_RESULT_TAG = "GIGYA_RESULT_TAG";
    public static final String GIGYA_REG_TOKEN_TAG = "REG_TOKEN_TAG";
    public static final String GIGYA_ID_TOKEN_TAG = "ID_TOKEN_TAG";
    public static final String GIGYA_UID_TAG = "UID_TAG";
    public static final String GIGYA_PROVIDER = "GIGYA_PROVIDER";
    public static final String LINK_ACCOUNT_REG_TOKEN = "LINK_ACCOUNT_REG_TOKEN";
    public static final String GIGYA_RESULT_MESSAGE_TAG = "GIGYA_RESULT_MESSAGE_TAG";

    @Override
    public void onBackPressed() {
        // Back steps through the page history only while the WebView holds focus; otherwise the
        // activity closes.
        if(mainWebView.isFocused() && mainWebView.canGoBack()){
            mainWebView.goBack();
        } else {
            super.onBackPressed();
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.debug("on resume!!");
    }

    private class MyCustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page restarts the bar at zero and shows it, and onPageFinished hides it
            // again.
            progress.setProgress(0);
            progress.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri.parse(url).getHost();

            LogHelper.debug("shouldOverrideUrlLoading : " + Uri.parse(url).toString());

            // Returning true stops the WebView from loading a URL that carried a final status,
            // since foundToken has already finished the activity; any other URL loads normally.
            if(foundToken(Uri.parse(url))){
                return true;
            }else{
                return false;
            }


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progress.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.d("onReceivedSslError", "onReceivedSslError");
        }
    }

    /**
     * Reads the sign-in outcome from the URL fragment, parsed as a query string. It returns false,
     * so loading goes on, when the Uri is null, when the fragment is missing or empty, or when
     * neither status nor error_description is present.
     */
    private boolean foundToken(Uri data){
        if(data == null){
                return false;
        }else if(data.getQuery() != null){
            LogHelper.debug("data query = " + data.getQuery());
        }

        if(data.getFragment() != null && data.getFragment().length() > 0) {
            String eventQuery = data.getFragment();
            LogHelper.debug("data fragment query = " + data.getFragment());

            Bundle mBundle = Utility.parseUrlQueryString(eventQuery);
            String idToken = mBundle.getString("id_token");

            String regToken = mBundle.getString("x_regToken");
            String status = mBundle.getString("status");
            String errorDes = mBundle.getString("error_description");
            String errorMsg = mBundle.getString("errorDetails");

            // A non-empty error_description takes the place of status, so the code matching below
            // runs on the error text.
            if(errorDes != null && errorDes.length() > 0){
                status = errorDes;
            }
            if(status != null) {

                LogHelper.debug("status = " + status);
                Intent intent = new Intent();
                intent.putExtra(GIGYA_PROVIDER, gigyaProvider);
                // The id token is parsed as a JWT, and its subject, when non-empty, is passed back
                // as the user id.
                if (idToken != null) {
                    JWT jwt = new JWT(idToken);

                    LogHelper.debug("jwt subject = " + jwt.getSubject());
                    LogHelper.debug("jwt id = " + jwt.getId());

                    intent.putExtra(GIGYA_ID_TOKEN_TAG, idToken);
                    LogHelper.debug("found id token");
                    if(jwt.getSubject() !=null && jwt.getSubject().length() > 0){
                        intent.putExtra(GIGYA_UID_TAG, jwt.getSubject());
                    }
                }

                if (regToken != null) {
                    LogHelper.debug("found reg token");
                    intent.putExtra(GIGYA_REG_TOKEN_TAG, regToken);
                }

                // Codes are matched in order as substrings of the lower-cased status. A status of
                // "ok" or one containing 200009 gives 200, 206001 gives 206001, 200010 or 403043
                // gives 403043, and 500023 gives 200001. A status that matches none of these
                // leaves GIGYA_RESULT_TAG out of the Intent.
                if (status.equalsIgnoreCase("ok") || status.toLowerCase().contains("200009")) {
                    intent.putExtra(GIGYA_RESULT_TAG, 200);
                } else {
                    // errorDetails is forwarded only for statuses that are not a success.
                    if(errorMsg != null){
                        intent.putExtra(GIGYA_RESULT_MESSAGE_TAG, errorMsg);
                        LogHelper.debug("error message = " + errorMsg);
                    }
                    if (status.toLowerCase().contains("206001")) {
                        intent.putExtra(GIGYA_RESULT_TAG, 206001);
                    } else if (status.toLowerCase().contains("200010") || status.toLowerCase().contains("403043")) {
                        intent.putExtra(GIGYA_RESULT_TAG, 403043);
                    } else if(status.toLowerCase().contains("500023")){
                        intent.putExtra(GIGYA_RESULT_TAG, 200001);
                    }
                }
                mainWebView.stopLoading();
                // The result code is RESULT_OK even for failures, so callers must read
                // GIGYA_RESULT_TAG to tell success from error.
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }else{
                return false;
            }

        }else{
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gigya_webview);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            linkRegToken = extras.getString(LINK_ACCOUNT_REG_TOKEN, null);
            gigyaProvider = extras.getString(GIGYA_PROVIDER, null);
            LogHelper.debug("gigya provider = " + gigyaProvider);
        }

        LogHelper.debug("on create!!");

        mContext = getApplicationContext();
        mainWebView = findViewById(R.id.webview);

        progress = findViewById(R.id.progressBar);
        progress.setMax(100);

        // Remote debugging of web contents is switched on only when the app is built as
        // debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        mainWebView.getSettings().setUserAgentString("android_app");
        CookieManager.getInstance().setAcceptCookie(true);
        WebSettings webSettings = mainWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Scripts may open windows on their own, and multiple-window support is enabled alongside
        // this.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);

        mainWebView.setWebViewClient(new MyCustomWebViewClient());
        mainWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        if (_webBridge != null) {
            _webBridge.attachTo(mainWebView, new GigyaPluginCallback<GigyaAccount>() {

                @Override
                public void onError(GigyaPluginEvent event) {
                    LogHelper.debug("web Bridge error " + event.asJson());
                    super.onError(event);
                }

                @Override
                public void onCanceled() {
                    super.onCanceled();
                }

                @Override
                public void onLogin(GigyaAccount accountObj) {
                    LogHelper.debug("web Bridge success " + accountObj.toString());
                    super.onLogin(accountObj);

                }
            }, null);
        }

        // The token response type makes the redirect carry its results in the URL fragment, which
        // is where foundToken looks.
        String url = "https://accounts.eu1.gigya.com/accounts.socialLogin?" +
                "client_id=" + getString(R.string.gigya_api_key) +
                "&format=json&x_provider=" + gigyaProvider +
                "&redirect_uri=" + getString(R.string.gigya_redirect_uri) +
                "&response_type=token";
        // With a non-empty link token the request runs in link mode with that token; otherwise it
        // asks for saveProfileAndFail conflict handling.
        if(linkRegToken != null && linkRegToken.length() > 0){
            url += "&loginMode=link&regToken=" + linkRegToken;
        }else{
            url += "&x_conflictHandling=saveProfileAndFail";
        }
        LogHelper.debug("social url : " + url);

        mainWebView.loadUrl(url);
    }

    /**
     * Sets the bar's progress against the maximum of 100 that onCreate sets.
     */
    public void setValue(int value) {
        progress.setProgress(value);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing zero for both animation resources suppresses the transition animation while the
        // activity pauses.
        overridePendingTransition(0, 0);

    }
}
