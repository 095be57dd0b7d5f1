// Stand-in for the Kaltura player SDK's player view (a renderer): it draws nothing and plays no
// stream, but keeps a playback position and duration on the clock and reports the state changes a
// real player reports (LOADED, READY, PLAYING, PAUSED, ENDED, and the playhead), posted on the main
// Looper. A media entry has the duration and video renditions given by setMedia; an unknown entry
// has duration 0 and no renditions, and like a live stream never ends. It raises no errors, so it
// keeps no error listener.
package com.kaltura.playersdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.kaltura.playersdk.casting.KCastProvider;
import com.kaltura.playersdk.events.KPErrorEventListener;
import com.kaltura.playersdk.events.KPPlayheadUpdateEventListener;
import com.kaltura.playersdk.events.KPStateChangedEventListener;
import com.kaltura.playersdk.events.KPlayerState;
import com.kaltura.playersdk.tracks.KTrackActions;
import com.kaltura.playersdk.tracks.TrackFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerViewController extends FrameLayout {
    private static final Map<String, Integer> mediaDurations = new HashMap<>();
    private static final Map<String, List<TrackFormat>> mediaTracks = new HashMap<>();

    public View mWebView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private KPPlayerConfig config;
    private KMediaControl mediaControl;
    private KTrackActions trackManager = new KTrackActions(new ArrayList<TrackFormat>());
    private KCastProvider castProvider;
    private KPStateChangedEventListener stateListener;
    private KPPlayheadUpdateEventListener playheadListener;

    private boolean ready;
    private boolean playing;
    private boolean playWhenReady;
    // Set by freeze while playing or about to play; resumePlayer or a seek plays again.
    private boolean frozenPlayback;
    private long position;
    private long playStartedAt;
    private long duration;

    /**
     * Test hook: the media the stand-in knows for an entry id, as the media server would describe
     * it: its duration in milliseconds and the names of its video renditions.
     */
    public static void setMedia(String entryId, int durationMs, String... videoTrackNames) {
        mediaDurations.put(entryId, durationMs);
        List<TrackFormat> tracks = new ArrayList<>();
        for (String name : videoTrackNames) {
            tracks.add(new TrackFormat(name));
        }
        mediaTracks.put(entryId, tracks);
    }

    public PlayerViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A blank View stands where the Kaltura SDK places its web player, so nothing is drawn.
        mWebView = new View(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadPlayerIntoActivity(Activity activity) {
        // Nothing to attach: the stand-in has no web player to host in the activity.
    }

    public KPPlayerConfig getConfig() {
        return config;
    }

    public void initWithConfiguration(KPPlayerConfig config) {
        changeConfiguration(config);
    }

    public void changeConfiguration(KPPlayerConfig config) {
        this.config = config;
        if (mediaControl == null) {
            mediaControl = new MediaControl();
        }
        load();
    }

    public void changeMedia(String entryId) {
        config.setEntryId(entryId);
        load();
    }

    /**
     * Stops playback and goes back to the start of the media; a pending load still completes.
     */
    public void resetPlayer() {
        if (playing) {
            stop();
        }
        position = 0;
    }

    /**
     * Holds playback: a playing (or about to autoplay) player pauses until resumePlayer or a seek.
     */
    public void freeze() {
        if (playing || playWhenReady) {
            frozenPlayback = true;
            stop();
        }
    }

    public void resumePlayer() {
        if (frozenPlayback) {
            frozenPlayback = false;
            play();
        }
    }

    /**
     * Stops playback silently and drops the pending events and the listeners. The config and the
     * media control stay (callers still pause a removed player), so the view can be loaded again.
     */
    public void removePlayer() {
        handler.removeCallbacksAndMessages(null);
        position = currentPosition();
        ready = false;
        playing = false;
        playWhenReady = false;
        frozenPlayback = false;
        stateListener = null;
        playheadListener = null;
    }

    public KMediaControl getMediaControl() {
        return mediaControl;
    }

    public KTrackActions getTrackManager() {
        return trackManager;
    }

    /**
     * In seconds.
     */
    public double getCurrentPlaybackTime() {
        return currentPosition() / 1000.0;
    }

    /**
     * The listener is dropped because this stub never fails, while the Kaltura SDK calls it when
     * the player reports an error.
     */
    public void setOnKPErrorEventListener(KPErrorEventListener listener) {
    }

    public void setOnKPPlayheadUpdateEventListener(KPPlayheadUpdateEventListener listener) {
        playheadListener = listener;
    }

    public void setOnKPStateChangedEventListener(KPStateChangedEventListener listener) {
        stateListener = listener;
    }

    public void setCastProvider(KCastProvider castProvider) {
        this.castProvider = castProvider;
    }

    public KCastProvider getCastProvider() {
        return castProvider;
    }

    /**
     * Loads the config's entry: LOADED, then READY, then PLAYING unless the config's "autoPlay" is
     * "false" or a start, freeze or pause came in between.
     */
    private void load() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
        playing = false;
        frozenPlayback = false;
        position = 0;
        playWhenReady = !"false".equals(config.configs.get("autoPlay"));
        String entryId = config.getEntryId();
        Integer entryDuration = mediaDurations.get(entryId);
        duration = entryDuration == null ? 0 : entryDuration;
        List<TrackFormat> tracks = mediaTracks.get(entryId);
        trackManager = new KTrackActions(tracks == null ? new ArrayList<TrackFormat>() : tracks);

        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyState(KPlayerState.LOADED);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ready = true;
                        notifyState(KPlayerState.READY);
                        if (playWhenReady) {
                            play();
                        }
                    }
                });
            }
        });
    }

    private void play() {
        if (!ready) {
            playWhenReady = true;
            return;
        }
        playWhenReady = false;
        if (playing) {
            return;
        }
        if (duration > 0 && position >= duration) {
            position = 0;
        }
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
        postState(KPlayerState.PLAYING);
        scheduleTick();
    }

    private void stop() {
        playWhenReady = false;
        if (!playing) {
            return;
        }
        position = currentPosition();
        playing = false;
        handler.removeCallbacks(tick);
        postState(KPlayerState.PAUSED);
    }

    private long currentPosition() {
        long current = playing ? position + SystemClock.uptimeMillis() - playStartedAt : position;
        return duration > 0 ? Math.min(current, duration) : current;
    }

    private void scheduleTick() {
        handler.removeCallbacks(tick);
        long left = duration - currentPosition();
        handler.postDelayed(tick, duration > 0 ? Math.min(1000, left) : 1000);
    }

    /**
     * While playing: reports the playhead about once a second, and ENDED when the media is over.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long current = currentPosition();
            if (playheadListener != null) {
                playheadListener.onKPlayerPlayheadUpdate(PlayerViewController.this, current);
            }
            if (duration > 0 && current >= duration) {
                position = duration;
                playing = false;
                notifyState(KPlayerState.ENDED);
            } else {
                scheduleTick();
            }
        }
    };

    private void postState(final KPlayerState state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyState(state);
            }
        });
    }

    private void notifyState(KPlayerState state) {
        if (stateListener != null) {
            stateListener.onKPlayerStateChanged(this, state);
        }
    }

    private class MediaControl implements KMediaControl {
        @Override
        public void start() {
            frozenPlayback = false;
            play();
        }

        @Override
        public void pause() {
            frozenPlayback = false;
            stop();
        }

        @Override
        public void replay() {
            seek(0);
            play();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getDuration() {
            return (int) duration;
        }

        @Override
        public int getCurrentPosition() {
            return (int) currentPosition();
        }

        @Override
        public void seek(long milliSeconds) {
            position = duration > 0 ? Math.min(Math.max(milliSeconds, 0), duration) : Math.max(milliSeconds, 0);
            if (playing) {
                playStartedAt = SystemClock.uptimeMillis();
                scheduleTick();
            }
            resumePlayer();
        }
    }
}
