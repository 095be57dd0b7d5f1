// Stand-in for the Kaltura player SDK's cast provider on the Cast framework (a renderer's
// Chromecast hand-over): it follows the cast session of CastContext, and its remote control
// exists only while a session is connected.
package com.kaltura.playersdk.casting;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;

public class KCastProviderV3Impl implements KCastProvider {
    private final Context context;
    private final KCastMediaRemoteControl remoteControl = new KCastMediaRemoteControl();

    KCastProviderV3Impl(Context context) {
        this.context = context;
    }

    public void addCastStateListener(CastStateListener listener) {
        CastContext.getSharedInstance(context).addCastStateListener(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        CastContext.getSharedInstance(context).removeCastStateListener(listener);
    }

    @Override
    public boolean isConnected() {
        CastSession session = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
        return session != null && session.isConnected();
    }

    @Override
    public KCastMediaRemoteControl getCastMediaRemoteControl() {
        return isConnected() ? remoteControl : null;
    }
}
