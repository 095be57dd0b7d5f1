// Stand-in for Urban Airship's SDK entry point (a push service, not served here).
package com.urbanairship;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

public class UAirship {
    private static UAirship shared;

    private final AirshipChannel channel = new AirshipChannel();
    private final PushManager pushManager = new PushManager();

    public static UAirship shared() {
        // Made on first call; Urban Airship's shared() needs takeOff to have run and throws
        // otherwise.
        if (shared == null) {
            shared = new UAirship();
        }
        return shared;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
