// Stand-in for the Gigya SDK's API response (a sign-in service, not served here): the response's
// JSON fields.
package com.gigya.android.sdk.api;

import org.json.JSONObject;

public class GigyaApiResponse {
    private final JSONObject json;

    public GigyaApiResponse(JSONObject json) {
        this.json = json;
    }

    public boolean contains(String key) {
        return json.has(key);
    }

    public <V> V getField(String key, Class<V> clazz) {
        return clazz.cast(json.opt(key));
    }
}
