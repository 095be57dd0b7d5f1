// Stand-in for the Gigya SDK (a sign-in service, not served here). No social provider can be
// reached here, so a login answers onError with code 200001 "Operation canceled", unless a test
// has set the next login's outcome with setNextLoginResult or setNextLoginError. A successful
// login opens a session until logout; "accounts.getJWT" answers with the session's id_token.
// Callbacks come on the main Looper.
package com.gigya.android.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.gigya.android.sdk.account.models.GigyaAccount;
import com.gigya.android.sdk.api.GigyaApiResponse;
import com.gigya.android.sdk.network.GigyaError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Gigya<T extends GigyaAccount> {
    private static Gigya<?> instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Class<? extends GigyaAccount> accountScheme = GigyaAccount.class;
    private String nextUid;
    private String nextIdToken;
    private GigyaError nextError;
    private String sessionUid;
    private String sessionIdToken;

    public static void setApplication(Application application) {
        instance = new Gigya<>();
    }

    @SuppressWarnings("unchecked")
    public static <V extends GigyaAccount> Gigya<V> getInstance(Class<V> accountScheme) {
        shared().accountScheme = accountScheme;
        return (Gigya<V>) instance;
    }

    private static Gigya<?> shared() {
        if (instance == null) {
            instance = new Gigya<>();
        }
        return instance;
    }

    /**
     * Test hook: the next login succeeds for this account UID, and its session's JWT is idToken.
     */
    public static void setNextLoginResult(String uid, String idToken) {
        shared().nextUid = uid;
        instance.nextIdToken = idToken;
        instance.nextError = null;
    }

    /**
     * Test hook: the next login fails with this error.
     */
    public static void setNextLoginError(GigyaError error) {
        shared().nextUid = null;
        instance.nextError = error;
    }

    public boolean isLoggedIn() {
        return sessionUid != null;
    }

    public void login(String provider, Map<String, Object> params, final GigyaLoginCallback<T> callback) {
        final String uid = nextUid;
        final String idToken = nextIdToken;
        final GigyaError error = nextError != null ? nextError : new GigyaError(200001, "Operation canceled", "");
        nextUid = null;
        nextIdToken = null;
        nextError = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (uid == null) {
                    callback.onError(error);
                    return;
                }
                sessionUid = uid;
                sessionIdToken = idToken;
                callback.onSuccess(newAccount(uid));
            }
        });
    }

    public void logout(final GigyaCallback<GigyaApiResponse> callback) {
        sessionUid = null;
        sessionIdToken = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new GigyaApiResponse(new JSONObject()));
            }
        });
    }

    public void send(final String api, Map<String, Object> params, final GigyaCallback<GigyaApiResponse> callback) {
        final boolean loggedIn = isLoggedIn();
        final Map<String, Object> fields = new HashMap<>();
        if (sessionIdToken != null) {
            fields.put("id_token", sessionIdToken);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loggedIn && "accounts.getJWT".equals(api)) {
                    callback.onSuccess(new GigyaApiResponse(new JSONObject(fields)));
                } else {
                    callback.onError(new GigyaError(403005, "Unauthorized user", ""));
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T newAccount(String uid) {
        try {
            T account = (T) accountScheme.getDeclaredConstructor().newInstance();
            account.setUID(uid);
            return account;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
