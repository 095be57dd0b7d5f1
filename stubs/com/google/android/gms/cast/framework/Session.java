// Stand-in for Google Cast's session (the served cast framework needs Google Play services, which
// this host lacks): a connection state.
package com.google.android.gms.cast.framework;

public abstract class Session {
    static final int CONNECTING = 1;
    static final int CONNECTED = 2;
    static final int DISCONNECTING = 3;
    static final int DISCONNECTED = 4;

    int state = CONNECTING;

    public boolean isConnected() {
        return state == CONNECTED;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }

    public boolean isDisconnecting() {
        return state == DISCONNECTING;
    }

    public boolean isDisconnected() {
        return state == DISCONNECTED;
    }
}
