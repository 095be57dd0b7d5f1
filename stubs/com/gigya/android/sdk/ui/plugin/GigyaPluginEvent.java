// Stand-in for the Gigya SDK's web plugin event (a sign-in service, not served here): the event's
// JSON.
package com.gigya.android.sdk.ui.plugin;

public class GigyaPluginEvent {
    private final String json;

    public GigyaPluginEvent(String json) {
        this.json = json;
    }

    public String asJson() {
        return json;
    }
}
