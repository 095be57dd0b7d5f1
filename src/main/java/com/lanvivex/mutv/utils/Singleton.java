/*
 * One lazily created instance holds the shared audio player view, its entry id, the programme used
 * for tracking and the handover fields MainActivity reads. The view and the programme can arrive
 * in either order. setkAudioVideoView copies the stored programme into a new view, and
 * updateVideoContentForTracking stores the programme and also pushes it into the current view.
 * Only getInstance is synchronized; the fields are plain.
 */
package com.lanvivex.mutv.utils;

import com.lanvivex.mutv.layout.KAudioVideoView;
import com.lanvivex.mutv.model.VideoModel;

/**
 * Process-wide state shared by screens, the audio view and receivers.
 */
public class Singleton {
    private static Singleton instance;

    private KAudioVideoView kAudioVideoView;
    private VideoModel videoContentForTracking;
    private String audioEntryId;

    /**
     * A push entry id or tab handed over while MainActivity is already running. MainActivity
     * reads and clears them in onResume.
     */
    public String globalSavedEntryID;
    public String globalSavedJumpTab;

    /**
     * Seconds the audio has stayed paused in the background.
     */
    public int pausedDurationInBackground = 0;

    /**
     * Synchronized, so two threads asking at once cannot create two instances.
     */
    public static synchronized Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

    public KAudioVideoView getkAudioVideoView() {
        return kAudioVideoView;
    }

    public void setkAudioVideoView(KAudioVideoView kAudioVideoView) {
        this.kAudioVideoView = kAudioVideoView;
        // A new view immediately gets the programme reported before it existed.
        if (kAudioVideoView != null) {
            kAudioVideoView.currentVideoItem = videoContentForTracking;
        }
    }

    /**
     * True only while a shared audio view exists and plays.
     */
    public boolean isAudioPlaying() {
        return kAudioVideoView != null && kAudioVideoView.isPlaying();
    }

    public void resetAudioView() {
        if (kAudioVideoView != null) {
            // The player is killed before the reference is dropped. The audio entry id and the
            // tracked programme are kept.
            kAudioVideoView.killPlayer();
            kAudioVideoView = null;
        }
    }

    public String getAudioEntryId() {
        return audioEntryId;
    }

    public void setAudioEntryId(String audioEntryId) {
        this.audioEntryId = audioEntryId;
    }

    /**
     * The programme on now, reported by the audio view's tracking. It is kept for an audio view
     * set later.
     */
    public static void updateVideoContentForTracking(VideoModel model) {
        Singleton singleton = getInstance();
        singleton.videoContentForTracking = model;
        if (singleton.kAudioVideoView != null) {
            singleton.kAudioVideoView.currentVideoItem = model;
        }
    }
}
