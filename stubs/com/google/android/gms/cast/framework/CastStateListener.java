// Stand-in for Google Cast's cast state listener (the served cast framework needs Google Play
// services, which this host lacks).
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
