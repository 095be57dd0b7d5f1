/*
 * Sets up the app's third-party SDKs once at process start and then tracks whether any activity is
 * visible, broadcasting an intent whenever that state flips. The activity callbacks share the
 * static m_foreground flag with isForeground(), while m_handler and m_guard hold a pending
 * background switch. A pause schedules that switch 400 ms later, and a resume cancels it, so only
 * a real exit is reported as background.
 */
package com.lanvivex.mutv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adobe.mobile.Config;
import com.adobe.mobile.Visitor;
import com.gigya.android.sdk.Gigya;
import com.lanvivex.mutv.holder.MyGigyaAccount;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.LogHelper;

import io.realm.Realm;

public class GlobalApplication extends Application {

    /**
     * Actions of the broadcasts sent on each foreground or background transition.
     */
    static final String APP_STATE_FOREGROUND = "com.lanvivex.mutv.appstate.FOREGROUND";
    static final String APP_STATE_BACKGROUND = "com.lanvivex.mutv.appstate.BACKGROUND";

    /**
     * The no-argument Handler binds to the looper of the thread that builds the Application, so
     * m_guard runs on that thread.
     */
    private Handler m_handler = new Handler();
    /**
     * The pending background switch, or null when none is queued.
     */
    private Runnable m_guard;

    //  1 = in foreground    0 = in background    -1 = not yet known
    private static int m_foreground = -1;

    /**
     * False both when backgrounded and before the first resume (-1).
     */
    public static boolean isForeground() {
        return m_foreground == 1;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        LogHelper.debug("setup adjust!");

        setupGigya();
        Realm.init(this);

        String appToken = "ADJUST_APP_TOKEN";
        String environment = "production";

        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);

        Config.setContext(getApplicationContext());
        Config.setDebugLogging(false);

        LogHelper.debug("marketing cloud id = "+Visitor.getMarketingCloudId());


        // The identifier is only set when the app supports it and an ID is available.
        if (CustomAnalytics.isSupportAdobeVisitorID(this) && Visitor.getMarketingCloudId() != null) {
            Config.setUserIdentifier(Visitor.getMarketingCloudId());
            LogHelper.debug("add adobe visitor ID");
        }


        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityResumed(Activity activity) {

                // A pause followed by a resume within 400 ms cancels the switch here, so state
                // stays 1 and nothing is broadcast.
                if (m_guard != null) {
                    m_handler.removeCallbacks(m_guard);
                    m_guard = null;
                }

                // Repeated resumes while already in the foreground send no duplicate broadcast.
                if (m_foreground == 1) {
                    return;
                }

                m_foreground = 1;

                sendBroadcast(new Intent(APP_STATE_FOREGROUND));

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

                if (m_foreground == 0) {
                    return;
                }

                // Delay the background switch so a quick move between activities is not counted
                m_guard = new Runnable() {
                    public void run() {

                        // Only a 1→0 transition broadcasts; if no resume has happened yet (-1),
                        // nothing changes.
                        if (m_foreground == 1) {

                            m_foreground = 0;
                            sendBroadcast(new Intent(APP_STATE_BACKGROUND));
                        }
                    }
                };

                // Example: a pause at t and the next resume at t+150 ms removes this runnable;
                // with no resume by t+400 ms it runs and reports background.
                m_handler.postDelayed(m_guard, 400);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }


    private void setupGigya() {
        Gigya.setApplication(this);
        Gigya.getInstance(MyGigyaAccount.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so classes in secondary dex files can load before onCreate.
        MultiDex.install(this);
    }
}
