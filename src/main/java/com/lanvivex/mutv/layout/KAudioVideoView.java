/*
 * Runs an audio-only mode for a video on a second Kaltura PlayerViewController, alongside a linked
 * video player. createAudioView must run first: it tears down any earlier player, loads the new
 * one into MainActivity, starts the session token request whose callback configures the player,
 * wires the tap handler and requests audio focus. Player state changes drive the UI, listen-time
 * tracking and media-stop analytics. changeAudioStatus, keyed on the Singleton's isAudioPlaying
 * flag, switches between audio and the linked video, reports play_status to the server, and asks
 * AudioService to show or close its notification. killPlayer undoes the setup.
 */
package com.lanvivex.mutv.layout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import com.kaltura.playersdk.KPPlayerConfig;
import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.events.KPStateChangedEventListener;
import com.kaltura.playersdk.events.KPlayerState;
import com.loopj.android.http.RequestParams;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.lanvivex.mutv.utils.Singleton;

import java.util.ArrayList;
import java.util.List;

public class KAudioVideoView {

    private View audioView;
    private Context mContext;
    private VideoModel videoItem;
    private PlayerViewController mPlayer;
    /**
     * Video player set by linkRelatedPlayer. It is paused when audio starts, and resumed, locally
     * and on a cast device, when audio is switched off with pause false.
     */
    private PlayerViewController mLinkedPlayer;
    private LinearLayout mainAudioContentLL;
    private RelativeLayout audioContentRL;
    private MediaRouteButton mMediaRouteButton;
    private ImageView volumeIV;
    private TextView volumeStatusTV;
    private ImageView audioIV;
    private ImageView tipIV;
    private KPlayerState audioState;
    private AudioManager mAudioManager;
    private List<Integer> volumeImageList = new ArrayList<>();
    private Handler mHandler = new Handler();
    /**
     * Runs the once-per-second counter of Singleton.pausedDurationInBackground while audio is
     * paused. The start path, createAudioView and killPlayer clear it.
     */
    private Handler pauseHandler = new Handler();
    /**
     * Seconds listened since the last PLAYING state, grown by 0.2 per tick and reset to 0 after
     * each media-stop report.
     */
    private double totalListenTracking = 0;
    private long pausedTimeStamp;
    /**
     * Not assigned in this class; analytics calls pass whatever it holds, which may be null.
     */
    public VideoModel currentVideoItem;
    private AnimationDrawable frameAnimation;
    /**
     * Session token from connGetKSession; setupPlayerConfig does nothing while it is null.
     */
    private String ks;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * True only after an audio focus loss paused playback, so the next focus gain may resume it; a
     * user tap clears it.
     */
    private boolean pausedForFocusLoss;

    public KAudioVideoView(Context context, VideoModel videoItem, MediaRouteButton mMediaRouteButton) {
        this.mContext = context;
        this.videoItem = videoItem;
        this.mMediaRouteButton = mMediaRouteButton;
    }

    /**
     * Always asks AudioService to stop its foreground notification, even when there is no player.
     * Also stops the paused-seconds counter and gives up audio focus.
     */
    public void killPlayer() {
        if (mPlayer != null) {
            mPlayer.removePlayer();
            mPlayer.resetPlayer();
            // With mPlayer null, isPlaying reports false, and a token callback that arrives late
            // finds setupPlayerConfig returning early.
            mPlayer = null;
        }
        pauseHandler.removeCallbacksAndMessages(null);
        if (mAudioManager != null) {
            // Before createAudioView has run, mAudioManager is null and no focus is abandoned.
            mAudioManager.abandonAudioFocus(focusListener);
        }
        NotificationAudioView.closeNotification(mContext);
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.getMediaControl() != null && mPlayer.getMediaControl().isPlaying();
    }

    public View createAudioView() {

        // Create Layout
        LayoutInflater mInflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the caller must attach it; getAudioView later returns this
        // same view.
        audioView = mInflater.inflate(R.layout.layout_audio_video, null);

        pauseHandler.removeCallbacksAndMessages(null);

        // References
        mainAudioContentLL = audioView.findViewById(R.id.linear_audio_main_content);
        audioContentRL = audioView.findViewById(R.id.relative_audio_content);
        volumeStatusTV = audioView.findViewById(R.id.txt_audio_status);
        volumeIV = audioView.findViewById(R.id.img_audio_volume);
        tipIV = audioView.findViewById(R.id.img_audio_tip);
        audioIV = audioView.findViewById(R.id.img_audio);

        // The volume image's background must be an AnimationDrawable; updateAudioUI starts and
        // stops its frames.
        frameAnimation = (AnimationDrawable) volumeIV.getBackground();

        // Set player
        killPlayer();
        mPlayer = audioView.findViewById(R.id.audio_player);
        // The context passed to the constructor must be a MainActivity for this cast to succeed.
        mPlayer.loadPlayerIntoActivity((MainActivity) mContext);
        // Hidden until the player reports READY.
        audioContentRL.setVisibility(View.GONE);

        // Asynchronous: the view is returned before the token arrives, and the player is
        // configured only in the callback.
        connGetKSession();

        // Event Listener
        addEventListener();

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // A focus loss pauses audio that plays, through the toggle in changeAudioStatus with pause
        // true; the gain after it starts again only audio that a loss paused.
        mAudioManager.requestAudioFocus(focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

                // Example: a loss such as AUDIOFOCUS_LOSS (-1) while audio plays sets the flag to
                // true and toggles. A later AUDIOFOCUS_GAIN (1), with the flag set and audio
                // stopped, clears the flag and toggles again. A gain with no earlier loss does
                // nothing.
                if (mPlayer != null && mPlayer.getMediaControl() != null
                        && (focusChange < 0 ? isPlaying() : pausedForFocusLoss && !isPlaying())) {
                    pausedForFocusLoss = focusChange < 0;
                    changeAudioStatus(true, mContext);
                }
            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // Return view
        return audioView;
    }

    public View getAudioView() {
        return audioView;
    }

    public void linkRelatedPlayer(PlayerViewController linkedPlayer) {
        this.mLinkedPlayer = linkedPlayer;
    }

    private void connGetKSession() {
        // The callback stores parameter as the token whatever the result. A null parameter leaves
        // setupPlayerConfig returning early.
        ConnectionHolder.connGetKSessionToken(mContext, "*", new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(ConnectionHolder.RESULT result, String parameter, Object respond) {
                LogHelper.debug("[connGetKSessionToken] kSession = " + parameter);
                ks = parameter;

                setupPlayerConfig();
            }
        });
    }

    private void setupPlayerConfig() {

        // If any piece is missing, configuration is skipped; for example, killPlayer may have
        // cleared mPlayer before the token arrived.
        if (mContext == null || mPlayer == null || videoItem == null || ks == null) {
            return;
        }

        KPPlayerConfig config = ConstantHelper.generateConfig(mContext, videoItem, ks, false);
        // With autoplay off, audio starts only through changeAudioStatus.
        config.addConfig("autoPlay", "false");
        mPlayer.initWithConfiguration(config);

        // Add state changed event listener
        mPlayer.setOnKPStateChangedEventListener(new KPStateChangedEventListener() {
            @Override
            public void onKPlayerStateChanged(PlayerViewController playerViewController, KPlayerState newState) {
                LogHelper.debug("audio state changed = " + newState);
                audioState = newState;
                if (audioState == KPlayerState.READY) {
                    audioContentRL.setVisibility(View.VISIBLE);
                    // The tip shows on the first READY only: AUDIO_TIP defaults to true and is
                    // then stored as false.
                    if (mContext != null && SharedPrefHelper.with(mContext).getBoolean("AUDIO_TIP", true)) {
                        tipIV.setVisibility(View.VISIBLE);
                        SharedPrefHelper.with(mContext).addBoolean("AUDIO_TIP", false).apply();
                    }
                } else if (audioState == KPlayerState.PLAYING) {
                    LogHelper.debug("[AUDIO] start!");
                    // Start duration tracking
                    startDurationTrackingTimer();

                    updateAudioUI(true);

                    // Pauses the linked video so that it and the audio do not play at the same
                    // time.
                    if (mLinkedPlayer != null && mLinkedPlayer.getMediaControl().isPlaying()) {
                        mLinkedPlayer.getMediaControl().pause();
                    }
                } else if (audioState == KPlayerState.PAUSED || audioState == KPlayerState.ENDED) {
                    LogHelper.debug("[AUDIO] stop!! " + totalListenTracking);

                    // Reports playback time and the listen seconds counted since PLAYING. The
                    // counter is then reset so that the next session starts from zero.
                    CustomAnalytics.trackMediaStop(mContext, currentVideoItem, mPlayer.getCurrentPlaybackTime(), totalListenTracking, false, true);
                    totalListenTracking = 0.0;

                    // Stop duration tracking
                    stopDurationTracking();

                    updateAudioUI(false);
                }
            }
        });
    }

    /**
     * The branch depends on the Singleton's isAudioPlaying flag, not on this player's state;
     * nothing shown here changes that flag. When it is false, the linked video is paused and audio
     * started, and the pause argument is ignored. When it is true, audio pauses: pause false
     * resumes the linked video and closes the notification, while pause true shows a paused
     * notification and starts the seconds counter.
     */
    public void changeAudioStatus(boolean pause, Context context) {

        if (!Singleton.getInstance().isAudioPlaying()) {
            if (mLinkedPlayer != null) {
                if (mLinkedPlayer.getMediaControl().isPlaying()) {
                    mLinkedPlayer.getMediaControl().pause();
                }
                // Cast playback of the linked player is paused too, but only when a cast provider
                // and its remote control exist.
                if (mLinkedPlayer.getCastProvider() != null && mLinkedPlayer.getCastProvider().getCastMediaRemoteControl() != null && mLinkedPlayer.getCastProvider().getCastMediaRemoteControl().isPlaying()) {
                    mLinkedPlayer.getCastProvider().getCastMediaRemoteControl().pause();
                }
            }
            // Reports play_status 1 to the server before playback starts.
            updateDeviceStatus(true);
            updateAudioUI(true);

            if (mPlayer != null && mPlayer.getMediaControl() != null) {
                mPlayer.getMediaControl().start();
                pauseHandler.removeCallbacksAndMessages(null);
                // This threshold matches the 200 check in NotificationAudioView.setListener. A
                // count of 150 is reset to 0, while 250 is kept.
                if (Singleton.getInstance().pausedDurationInBackground < 200) {
                    Singleton.getInstance().pausedDurationInBackground = 0;
                }

                NotificationAudioView.generateNotificationAudio(mContext.getApplicationContext(), true);

                CustomAnalytics.trackContent(context, currentVideoItem, false, true);
            } else {
                pauseHandler.removeCallbacksAndMessages(null);
                if (Singleton.getInstance().pausedDurationInBackground < 200) {
                    Singleton.getInstance().pausedDurationInBackground = 0;
                }
                NotificationAudioView.generateNotificationAudio(mContext.getApplicationContext(), false);
            }
        } else {
            // Only a switch-off with pause false brings the linked video back.
            if (mLinkedPlayer != null && !pause) {
                if (!mLinkedPlayer.getMediaControl().isPlaying()) {
                    mLinkedPlayer.getMediaControl().start();
                }

                if (mLinkedPlayer.getCastProvider() != null && mLinkedPlayer.getCastProvider().getCastMediaRemoteControl() != null && !mLinkedPlayer.getCastProvider().getCastMediaRemoteControl().isPlaying()) {
                    mLinkedPlayer.getCastProvider().getCastMediaRemoteControl().play();
                }
            }

            if (!pause) {
                NotificationAudioView.closeNotification(context);
            } else {
                NotificationAudioView.generateNotificationAudio(mContext.getApplicationContext(), false);

                pausedTimeStamp = System.currentTimeMillis();

                // Count paused seconds until playback resumes
                pauseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Singleton.getInstance().pausedDurationInBackground = Singleton.getInstance().pausedDurationInBackground + 1;
                        pauseHandler.postDelayed(this, 1000);
                    }
                }, 1000);
            }

            // play_status 0 is reported for both a pause and a switch back to video.
            updateDeviceStatus(false);
            updateAudioUI(false);

            if (mPlayer != null && mPlayer.getMediaControl() != null) {
                mPlayer.getMediaControl().pause();
            }
        }
    }

    /**
     * Reflects the playing state: red or gray button, status text, the volume animation shown and
     * running, and the cast button hidden while audio plays.
     */
    private void updateAudioUI(boolean isPlaying) {
        if (audioIV != null && mContext != null) {
            audioIV.setBackgroundResource(isPlaying
                ? R.drawable.custom_img_audio_red_bg
                : R.drawable.custom_img_audio_gray_bg);
        }
        if (volumeStatusTV != null) {
            volumeStatusTV.setText(isPlaying ? "Audio mode is on" : "Listen in audio mode");
        }
        if (volumeIV != null) {
            volumeIV.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        }

        if (frameAnimation != null) {
            if (isPlaying) {
                frameAnimation.start();
            } else {
                frameAnimation.stop();
            }
        }

        if (mMediaRouteButton != null) {
            mMediaRouteButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        }
    }

    private void addEventListener() {
        mainAudioContentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipIV.setVisibility(View.GONE);
                // The user's own tap decides from now on, not a later focus gain.
                pausedForFocusLoss = false;
                // The tap toggles only while the Singleton holds an audio view, and it passes
                // pause false, so switching off resumes the linked video.
                if (Singleton.getInstance().getkAudioVideoView() != null) {
                    changeAudioStatus(false, mContext);
                }
            }
        });
    }

    private void startDurationTrackingTimer() {
        // Removing the tick first keeps only one tick pending, even after repeated PLAYING events.
        mHandler.removeCallbacks(updateLiveStreamWatchedTime);
        mHandler.postDelayed(updateLiveStreamWatchedTime, 200);
    }

    private void stopDurationTracking() {
        mHandler.removeCallbacks(updateLiveStreamWatchedTime);
    }

    /**
     * Each tick adds 0.2 s and posts the next tick only while the player is still playing, so five
     * ticks add about one second. The chain also ends when PAUSED or ENDED removes it.
     */
    private Runnable updateLiveStreamWatchedTime = new Runnable() {
        @Override
        public void run() {
            totalListenTracking += 0.2;
            LogHelper.debug("[AUDIO] current listen time = " + totalListenTracking);
            if (mPlayer != null && mPlayer.getMediaControl() != null) {
                if (mPlayer.getMediaControl().isPlaying()) {
                    startDurationTrackingTimer();
                }
            }
        }
    };

    private void updateDeviceStatus(boolean isPlaying) {

        LogHelper.debug("[Activity Destroy] update device status 0");
        RequestParams params = new RequestParams();
        if (isPlaying) {
            // Playing
            params.put("play_status", "1");
        } else {
            // Pause or Stop
            params.put("play_status", "0");
        }

        // The server response is ignored.
        ConnectionHolder.connUpdateDevice(mContext, params, new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(ConnectionHolder.RESULT result, String parameter, Object respond) {

            }
        });
    }
}
