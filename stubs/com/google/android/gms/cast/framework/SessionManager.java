// Stand-in for Google Cast's session manager (the served cast framework needs Google Play
// services, which this host lacks). No cast device is reachable here, so no session starts unless
// a test calls startSession. Listeners hear of changes on the main Looper.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager {
    private final CastContext castContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession currentSession;

    SessionManager(CastContext castContext) {
        this.castContext = castContext;
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    @SuppressWarnings("unchecked")
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        // sessionClass is ignored, so every listener hears of every CastSession; Google Cast
        // passes a listener only sessions of the class it was added for.
        listeners.add((SessionManagerListener<CastSession>) listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    /**
     * Test hook: connects a session to the given device, as picking it in the cast dialog would.
     */
    public void startSession(CastDevice device) {
        final CastSession session = new CastSession(device);
        currentSession = session;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
                    listener.onSessionStarting(session);
                }
                castContext.setCastState(CastState.CONNECTING);
                session.state = Session.CONNECTED;
                String sessionId = UUID.randomUUID().toString();
                for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
                    listener.onSessionStarted(session, sessionId);
                }
                castContext.setCastState(CastState.CONNECTED);
            }
        });
    }

    /**
     * stopCasting is ignored here; in Google Cast, true also stops the receiver application.
     */
    public void endCurrentSession(boolean stopCasting) {
        final CastSession session = currentSession;
        if (session == null) {
            return;
        }
        currentSession = null;
        session.state = Session.DISCONNECTING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
                    listener.onSessionEnding(session);
                }
                session.state = Session.DISCONNECTED;
                for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
                    listener.onSessionEnded(session, 0);
                }
                castContext.setCastState(CastState.NOT_CONNECTED);
            }
        });
    }
}
