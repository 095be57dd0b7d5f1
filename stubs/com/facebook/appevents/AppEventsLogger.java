// Stand-in for the Facebook SDK's app-events logger (an analytics service): the served
// facebook-core needs old support-library AARs that do not link here, so this records nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
