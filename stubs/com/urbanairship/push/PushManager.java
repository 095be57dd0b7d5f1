// Stand-in for Urban Airship's push manager (a push service, not served here): it keeps the user's
// notification switch.
package com.urbanairship.push;

public class PushManager {
    private boolean userNotificationsEnabled;

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }
}
