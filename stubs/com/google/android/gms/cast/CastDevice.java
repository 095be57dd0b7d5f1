// Stand-in for Google Cast's device description (the served cast framework needs Google Play
// services, which this host lacks).
package com.google.android.gms.cast;

public class CastDevice {
    private final String friendlyName;

    /**
     * Public here, where Play services' CastDevice has no public constructor and is read with
     * getFromBundle.
     */
    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
