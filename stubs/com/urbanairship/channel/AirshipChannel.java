// Stand-in for Urban Airship's channel (a push service, not served here): a channel id comes from
// registering with Airship's servers, which are not reachable here, so there is none.
package com.urbanairship.channel;

public class AirshipChannel {
    public String getId() {
        return null;
    }
}
