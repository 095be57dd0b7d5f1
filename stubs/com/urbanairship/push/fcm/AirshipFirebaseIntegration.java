// Stand-in for Urban Airship's Firebase hand-over (a push service, not served here): Airship's
// servers are not reachable here, so a new token registers no channel and Airship posts no
// notification of its own; the app's own handling of the message goes on as before.
package com.urbanairship.push.fcm;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class AirshipFirebaseIntegration {
    public static void processNewToken(Context context) {
    }

    public static void processMessageSync(Context context, RemoteMessage message) {
    }
}
