// Stand-in for Urban Airship's push manager (a push service, not served here). No push arrives
// here, so the user's notification switch is not kept.
package com.urbanairship.push;

public class PushManager {
    public void setUserNotificationsEnabled(boolean enabled) {
    }
}
