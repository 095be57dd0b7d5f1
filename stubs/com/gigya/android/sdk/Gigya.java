// Stand-in for the Gigya SDK (a sign-in service, not served here). No social provider can be
// reached here, so no session is ever open: a login answers onError with code 200001
// "Operation canceled", and send answers 403005. Callbacks come on the main Looper.
package com.gigya.android.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.api.GigyaApiResponse;
import com.gigya.android.sdk.network.GigyaError;

import org.json.JSONObject;

import java.util.Map;

public class Gigya<T extends GigyaAccount> {
    private static Gigya<?> instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Ignores the Application, from which the real SDK reads its settings, and replaces any
     * instance getInstance made before.
     */
    public static void setApplication(Application application) {
        instance = new Gigya<>();
    }

    @SuppressWarnings("unchecked")
    public static <V extends GigyaAccount> Gigya<V> getInstance(Class<V> accountScheme) {
        if (instance == null) {
            instance = new Gigya<>();
        }
        return (Gigya<V>) instance;
    }

    public boolean isLoggedIn() {
        return false;
    }

    public void login(String provider, Map<String, Object> params, final GigyaLoginCallback<T> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new GigyaError(200001, "Operation canceled", ""));
            }
        });
    }

    public void logout(final GigyaCallback<GigyaApiResponse> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new GigyaApiResponse(new JSONObject()));
            }
        });
    }

    public void send(final String api, Map<String, Object> params, final GigyaCallback<GigyaApiResponse> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new GigyaError(403005, "Unauthorized user", ""));
            }
        });
    }
}
