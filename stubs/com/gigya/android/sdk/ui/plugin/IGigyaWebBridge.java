// Stand-in for the Gigya SDK's web bridge (a sign-in service, not served here).
package com.gigya.android.sdk.ui.plugin;

import android.view.View;
import android.webkit.WebView;

import com.gigya.android.sdk.GigyaPluginCallback;

public interface IGigyaWebBridge<A> {
    void attachTo(WebView webView, GigyaPluginCallback<A> pluginCallback, View progressView);
}
