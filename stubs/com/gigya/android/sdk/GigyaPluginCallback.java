// Stand-in for the Gigya SDK's web plugin callback (a sign-in service, not served here).
package com.gigya.android.sdk;

import com.gigya.android.sdk.ui.plugin.GigyaPluginEvent;

public abstract class GigyaPluginCallback<A> {
    public void onError(GigyaPluginEvent event) {
    }

    public void onCanceled() {
    }

    public void onLogin(A accountObj) {
    }
}
