/*
 * Shows a single web page named in the launch extras, in a WebView that keeps every link inside
 * itself. A launch that carries widget_vid is instead forwarded to MainActivity with the widget's
 * title and thumbnail, and this activity closes at once. When the activity is launched with
 * backhome set, the Back key opens MainActivity rather than just closing.
 */
package com.lanvivex.mutv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidquery.AQuery;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.LogHelper;

public class NptrWebviewActivity extends CustomActivity {

    AQuery aq;
    WebView mWebView;
    String shareIcon;

    /**
     * Defaults that a non-null extras bundle replaces for url, header and the two flags.
     */
    String url = "";
    String header = "";
    boolean enableRightBtn = false;
    boolean shouldOverride = false;
    boolean backToHome = false;
    String shareTitle = "";
    String shareCaption = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        ConstantHelper.fixOrientationMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nonrefreshable_webview);

        String widgetVideo = getIntent().getStringExtra("widget_vid");
        if(widgetVideo != null && widgetVideo.length() > 0){
            Intent vidActivity = new Intent(this, MainActivity.class);
            vidActivity.putExtra("widget_vid", widgetVideo);
            vidActivity.putExtra("widget_title", getIntent().getStringExtra("widget_title"));
            vidActivity.putExtra("widget_thumb", getIntent().getStringExtra("widget_thumb"));
            vidActivity.putExtra("widget_4x1", false);
            // The forwarded launch runs in a new task, with widget_4x1 set to false.
            vidActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(vidActivity);
            finish();
            // Returning here skips the whole web view setup.
            return;
        }

        header = getString(R.string.default_web_view_header);
        aq = new AQuery(this);



        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // url has no default, so a missing key leaves it null and the check below catches it.
            url = extras.getString("url");
            // A header from the extras replaces the default title. If the key is absent, the
            // default stays.
            header = extras.getString("header", header);
            enableRightBtn = extras.getBoolean("right_btn");
            backToHome = extras.getBoolean("backhome");
            extras.getBoolean("is4x2");

            if(backToHome){
                LogHelper.debug("tracking GA widget");
            }

        }

        // With no url there is nothing to load, so the activity is asked to finish.
        if (url == null || url.length() <= 0)
        {
            finish();
        }

        mWebView = findViewById(R.id.activity_web_nptr_layout);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebClient());
        mWebView.loadUrl(url);
        setTitle(header);
    }


    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    private class WebClient extends WebViewClient
    {
        /**
         * Every requested URL loads in this same view, and returning true keeps navigation inside
         * this activity rather than handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;
        }
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // When any page finishes loading, the error header view is hidden through AQuery.
            aq.id(R.id.activity_nptr_error_header).gone();

        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from a widget launch goes to the main screen instead of closing
        if (keyCode == KeyEvent.KEYCODE_BACK && backToHome){

            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("fromNewsWidget", true);
            startActivity(i);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
