/*
 * Static settings read across the app. faqLink is derived from URL, so changing URL moves both the
 * API and the FAQ page. DEVICE_TYPE and DEVICE_DENSITY are plain mutable statics that other
 * classes write.
 */
package com.lanvivex.mutv.holder;

import android.content.Context;

import com.lanvivex.mutv.utils.ConstantHelper;

import java.net.URI;
import java.util.regex.Pattern;

/**
 * App-wide values: the backend address, the request fields sent on every call and the actions
 * screens pass to their ActionCallback host.
 */
public class ConstantHolder {

    /**
     * The one backend address every CustomHttpClient.post goes to. It is a setting: the system
     * property "mutv.url" overrides the local default.
     */
    public static String URL = System.getProperty("mutv.url", "http://127.0.0.1:8080/api");

    /**
     * Sent as lang_id on every request. Nothing sets it, so it stays null and the field is dropped.
     */
    public static String lang_id;

    /**
     * Set by CustomActivity.onCreate from the screen density: 3 phone, 5 tablet, 4 landscape
     * tablet.
     */
    public static int DEVICE_TYPE;
    public static int DEVICE_DENSITY;

    /**
     * The "cate" of the promo video request (action 2016).
     */
    public static int PROMO_VIDEO_CATEGORY = 5;

    public static Pattern EMAIL_ADDRESS = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})*\\.[a-zA-Z]{2,}");

    public enum ACTION_TYPE {
        SUCCESS_UPDATE_PROFILE, MARKETING_PREFERENCE_POPUP, RESTART_FRAGMENT, SEND_FEEDBACK, LOGIN,
        SSO_FORGOT_PASSWORD, SSO_RESET_PASSWORD, SSO_RESET_PASSWORD_SUCCESS, SIGN_UP, SIGN_UP_FORCE,
        UPCOMING, MEMBER_LOGIN, EDIT_PROFILE, SETTING, LOGOUT, SHOW_PROGRESS, HIDE_PROGRESS,
        BACK_PRESSED, DIALOG_DISMISS, CHROME_CAST
    }

    public static String getServerAddress() {
        return URL;
    }

    /**
     * The FAQ page, on the same server as URL.
     */
    public static String faqLink() {
        return URI.create(URL).resolve("/faq").toString();
    }

    public static String getVersionName(Context context) {
        return ConstantHelper.getVersionName(context);
    }
}
