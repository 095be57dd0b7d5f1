/*
 * Hosts one player screen in two modes, chosen by a fragment argument: a live channel with a
 * weekly schedule and reminders, or an on-demand playlist built from a filtered, sorted video
 * group. In live mode, onCreateView starts a chain of requests: channel, then the upcoming list
 * (or a promo clip for non-full members), then the device list, session token and player, and
 * finally the on-demand list and categories. Each callback starts the next step, and the device
 * check decides whether this device may play. Player state changes drive the control overlay,
 * next-video autoplay and a 200 ms watch-time timer that feeds analytics stop events. Cast
 * listeners move the same player to a cast provider and back, while handlers poll device status
 * every 60 s and advance the live schedule.
 */
package com.lanvivex.mutv.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.kaltura.playersdk.KPPlayerConfig;
import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.actionHandlers.ShareStrategyFactory;
import com.kaltura.playersdk.casting.KCastFactory;
import com.kaltura.playersdk.casting.KCastProviderV3Impl;
import com.kaltura.playersdk.events.KPErrorEventListener;
import com.kaltura.playersdk.events.KPPlayheadUpdateEventListener;
import com.kaltura.playersdk.events.KPStateChangedEventListener;
import com.kaltura.playersdk.events.KPlayerState;
import com.kaltura.playersdk.tracks.TrackFormat;
import com.kaltura.playersdk.tracks.TrackType;
import com.kaltura.playersdk.types.KPError;
import com.loopj.android.http.RequestParams;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.SubscribeActivity;
import com.lanvivex.mutv.activity.CustomActivity;
import com.lanvivex.mutv.activity.ExpandedControlsActivity;
import com.lanvivex.mutv.activity.ExpandedControlsLiveActivity;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.adapter.ScheduleAdapter;
import com.lanvivex.mutv.adapter.ScheduleDayAdapter;
import com.lanvivex.mutv.adapter.UpcomingAdapter;
import com.lanvivex.mutv.adapter.VideoListAdapter;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConnectionHolder.RESULT;
import com.lanvivex.mutv.holder.ConstantHolder.ACTION_TYPE;
import com.lanvivex.mutv.holder.SessionHolder;
import com.lanvivex.mutv.interfaces.ActionCallback;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.interfaces.HorizontalVideoCallBack;
import com.lanvivex.mutv.interfaces.ScheduleDayCallBack;
import com.lanvivex.mutv.interfaces.SelectedVideoCallback;
import com.lanvivex.mutv.interfaces.VideoCallBack;
import com.lanvivex.mutv.layout.KAudioVideoView;
import com.lanvivex.mutv.model.DeviceModel;
import com.lanvivex.mutv.model.ReminderModel;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.model.VideoHolderModel;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.model.VideoModelGroup;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.LogUtils;
import com.lanvivex.mutv.utils.SQLHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.lanvivex.mutv.utils.Singleton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the player's playhead, error and state listeners and the seek bar listener, so the
 * player and its controls report straight into this fragment. HorizontalVideoCallBack is the
 * interface that openReminder overrides, and setupList passes this fragment to VideoListAdapter as
 * that callback.
 */
public class LiveFragment extends BaseFragment implements KPPlayheadUpdateEventListener,KPErrorEventListener,KPStateChangedEventListener, SeekBar.OnSeekBarChangeListener, HorizontalVideoCallBack {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Argument key for the mode flag. onCreate reads it into isLiveStream, the live factory stores
     * the caller's value, and the playlist factory stores false.
     */
    private static final String LIVE_TAGS = "livetags";

    /**
     * Static, so the flags outlive this instance. setupKalturaCastProvider sets streamNeedKill
     * when casting starts in on-demand mode, so the next live-mode onCreateView ends that session.
     * vodNeedKill is the mirror case, set by live-mode casting and checked by the next on-demand
     * screen. Both are cleared again when casting stops in the mode that set them.
     */
    public static boolean streamNeedKill = false ;
    public static boolean vodNeedKill = false ;

    /**
     * Session token from connGetKSessionToken. getPlayer passes it into the generated config, and
     * connGetKSession writes it into an existing config before changeMedia, so it must arrive
     * before a player is built or a video is switched.
     */
    String ks;

    ActionCallback callback;
    CastDevice castingDevice;
    VideoCallBack videoCallBack;
    TextView videoInfo;
    TextView videoSubTitle;
    TextView videoTitle;
    TextView moreInfo;
    TextView lessInfo;
    RecyclerView upcomingHeaderDayScrollView;
    RecyclerView upcomingHeaderScheduleScrollView;

    LinearLayout viewScheduleButton;
    ImageView viewScheduleArrow;
    FrameLayout audioFL;

    VideoModel firstItem;
    ImageView imgLogo;
    View border, border2;
    AQuery aq;

    ListView itemList;

    SeekBar mSeekBar;

    /**
     * Position of videoItem inside videoHolder.selectedGroupVideos. The previous and next buttons,
     * ENDED autoplay and updateNextPrevious all step from or compare against it. It only changes
     * in the playlist factory and in playVideo after the range and membership checks pass.
     */
    int currentVideoIndex;

    /**
     * Captured from the player container each time the layout turns landscape.
     */
    private RelativeLayout.LayoutParams paramsNotFullscreen;

    protected CustomActivity mActivity;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    ScheduleAdapter scheduleAdapter;
    ScheduleDayAdapter scheduleDayAdapter;
    AlertDialog alertDialog;

    /**
     * When set, playVideo reports each newly chosen item through it before the media changes.
     */
    public SelectedVideoCallback selectedVideoCallback;

    /**
     * Day-bar index of the day the schedule strip has reached. The schedule adapter's catch-day
     * callback updates it, and the strip's scroll listener scrolls the day bar to it.
     */
    int scheduleDayPosition = 0;
    /**
     * While true, every updatePlayerProgress call freezes the player.
     */
    boolean openedCTA = false;

    private MediaRouteButton mMediaRouteButton;
    public KCastProviderV3Impl mCastProvider;
    /**
     * Registered with the shared cast session manager in onStart and removed in onStop, so session
     * events reach this fragment only while it is started.
     */
    private final SessionManagerListener<CastSession> mSessionManagerListener = new MySessionManagerListener();
    /**
     * Mirrors cast session events in the mini-controller. A start or resume shows it, with the
     * device's friendly name when a device is present. An end, failed start, failed resume or
     * suspension hides it, and all except the failed resume restart local playback through the
     * media control so the video continues on the phone.
     */
    private class MySessionManagerListener implements SessionManagerListener<CastSession> {
        @Override
        public void onSessionEnded(CastSession session, int error) {
            LogHelper.debug("[Chrome cast] session ended");
            // Cleared on end and set on resume. The READY branch of onKPlayerStateChanged
            // reattaches the cast provider once when it finds this flag true, then clears it.
            chromeCastResume = false;
            aq.id(R.id.cast_mini_controller).gone();
            if (mPlayer != null
                    && mPlayer.getMediaControl() != null){
                mPlayer.getMediaControl().start();
            }
        }
        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            LogHelper.debug("[Chrome cast] session resumed = "+wasSuspended);
            chromeCastResume = true;
            // The session may carry no device object, so the name label is only written when one
            // exists.
            if (session.getCastDevice() != null){
                aq.id(R.id.castDeviceName).text(session.getCastDevice().getFriendlyName());
            }
            aq.id(R.id.cast_mini_controller).visible();
        }
        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            LogHelper.debug("[Chrome cast] session started");
            if (session.getCastDevice() != null){
                aq.id(R.id.castDeviceName).text(session.getCastDevice().getFriendlyName());
            }
            aq.id(R.id.cast_mini_controller).visible();
        }
        @Override
        public void onSessionStartFailed(CastSession session, int error) {
            LogHelper.debug("[Chrome cast] session failed"+error);
            aq.id(R.id.cast_mini_controller).gone();
            if (mPlayer != null
                    && mPlayer.getMediaControl() != null){
                mPlayer.getMediaControl().start();
            }
        }
        @Override
        public void onSessionEnding(CastSession session) {
            LogHelper.debug("[Chrome cast] session ending");
        }
        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
            LogHelper.debug("[Chrome cast] session resuming");
        }
        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
            LogHelper.debug("[Chrome cast] session resume failed");
            aq.id(R.id.cast_mini_controller).gone();
        }
        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            LogHelper.debug("[Chrome cast] session suspended");
            aq.id(R.id.cast_mini_controller).gone();
            if (mPlayer != null
                    && mPlayer.getMediaControl() != null){
                mPlayer.getMediaControl().start();
            }
        }
        @Override
        public void onSessionStarting(CastSession session) {
        }
    }

    /**
     * Translates cast state changes into player changes. CONNECTED attaches the cast provider once
     * a video has loaded, and NOT_CONNECTED reports the watch time and detaches it.
     * NO_DEVICES_AVAILABLE and CONNECTING are only logged.
     */
    private class MyCastStateListener implements CastStateListener {
            @Override
            public void onCastStateChanged(int newState) {
                LogHelper.debug("onCastStateChanged newState:" + newState);
                if (newState == CastState.NO_DEVICES_AVAILABLE) {
                    LogHelper.debug("[ChromeCast] NO_DEVICES_AVAILABLE");
                }
                else if (newState == CastState.CONNECTING) {
                    LogHelper.debug("[ChromeCast] CONNECTING");
                }
                else if (newState == CastState.CONNECTED) {
                    //check to avoid cast before video ready
                    if (!videoLoaded){
                        LogHelper.debug("video not loaded yet!");
                        // Returning here leaves the provider detached. The READY branch of
                        // onKPlayerStateChanged joins a connected session later, so a connection
                        // made during loading is not lost.
                        return;
                    }
                    LogHelper.debug("[ChromeCast] CONNECTED "+mCacheRoute);
                    setupKalturaCastProvider(true);
                    // Both CONNECTED and NOT_CONNECTED set it to NOT_CONNECTED, and only on the
                    // first event while it still holds -1.
                    if (firstCastDeviceState == -1) {
                        firstCastDeviceState = CastState.NOT_CONNECTED;
                    }
                }
                else if (newState == CastState.NOT_CONNECTED) {
                    // track media stop before leaving chrome casting
                    trackMediaStop();
                    // trackMediaStop runs before the provider is detached, so watch time gathered
                    // in the casting counter is reported while the player still exists. After
                    // this, isChromeCasting is false and new time goes to the local counter.
                    setupKalturaCastProvider(false);
                    if (firstCastDeviceState == -1) {
                        firstCastDeviceState = CastState.NOT_CONNECTED;
                    }
                    LogHelper.debug("[ChromeCast] NOT CONNECT");
                }
            }
        }

    private CastStateListener mCastStateListener = new MyCastStateListener();

    MediaRouter.RouteInfo mCacheRoute = null;

    private PlayerViewController mPlayer;

    /**
     * mHandler carries the 200 ms watch-time tick, the 3 s controller-hide task and the 5 s
     * progress close timer. mViewHandler hides controls after a tap on the player, and
     * mRepeatHandler runs the device-status poll. Each runnable is removed by name, so each
     * handler can hold several independent tasks.
     */
    Handler mHandler = new Handler();
    Handler mViewHandler = new Handler();
    Handler mRepeatHandler = new Handler();

    Handler mUpdateTitleHandler = new Handler();
    /**
     * Delay in ms between device-status polls. It is used both for the first post in
     * startRepeatingTask and for every repost in getDeviceStatus.
     */
    int mInterval = 60000; // 60 seconds

    // UI
    boolean isTextViewClicked = false;
    /**
     * Read only by setFullScreen. True means the next toggle requests landscape, and it starts
     * true, so the first tap on the fullscreen icon turns the screen sideways and the second
     * returns it to portrait.
     */
    boolean mFullScreen = true;

    DeviceModel deviceModel = new DeviceModel();

    // for normal videolist
    List<VideoModel> videoModel = new ArrayList<>();
    List<DeviceModel> deviceList = new ArrayList<>();

    /**
     * In on-demand mode this starts as the caller's full playlist holder, whose
     * selectedGroupVideos drives navigation. In live mode connGetUpcoming replaces it with the
     * upcoming holder, or with a one-item promo holder. onDemandVideoHolder and
     * upcomingVideoHolder keep the other two lists for setupList and the schedule.
     */
    VideoHolderModel videoHolder = new VideoHolderModel();
    VideoHolderModel onDemandVideoHolder = new VideoHolderModel();
    VideoHolderModel upcomingVideoHolder = new VideoHolderModel();

    // for new list grouping
    List<VideoModelGroup> videoModelGroupList = new ArrayList<>();

    List<VideoModel> upcomingVideoModel = new ArrayList<>();
    VideoModel videoItem;
    VideoModel promoVideoItem;

    VideoListAdapter videoListAdapter;

    //to playing click
    boolean isPlayerClick = false;
    boolean isVodPlayerClick = false;

    boolean isChangeMedia = false;
    boolean controllerShown = true;

    /**
     * Entry id from the live factory, handed back through callback.finishLoaded once the grouped
     * list has been shown.
     */
    String jumpEntryID = null;

    /**
     * Starts at -1 and is set to CastState.NOT_CONNECTED on the first CONNECTED or NOT_CONNECTED
     * event.
     */
    int firstCastDeviceState = -1;

    UpcomingAdapter upcomingAdapter;

    String urlLogo;

    /**
     * Root view inflated in onCreateView. setupPlayer finds the player in it and setupListOnScroll
     * finds the list card text in it.
     */
    private View mFragmentView = null;

    public void setPlayer(PlayerViewController player) {
        mPlayer = player;
    }

    /**
     * Stores two strings only. LIVE_TAGS is absent, so isLiveStream reads false, and callback
     * stays null, which makes connGetDeviceList return before any request.
     */
    public static LiveFragment newInstance(String param1, String param2) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Live-capable factory. The two callbacks are kept in fields rather than in the Bundle, so
     * they are not restored when the system recreates the fragment from its arguments alone.
     */
    public static LiveFragment newInstance(ActionCallback callback, VideoCallBack videoCallBack, boolean isLive, String entryId, boolean restartAudioAndPlay) {
        LiveFragment fragment = new LiveFragment();
        fragment.callback = callback;
        fragment.videoCallBack = videoCallBack;
        Bundle args = new Bundle();
        args.putBoolean(LIVE_TAGS, isLive);
        args.putString("entryId",entryId);
        args.putBoolean("restartAudioAndPlay",restartAudioAndPlay);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the on-demand screen. It filters the sorted list by category, drops paid videos for
     * non-full members and finds the chosen video inside the result. The filtered list is written
     * back into the caller's videoHolder.selectedGroupVideos, and that holder becomes this
     * fragment's videoHolder, so every later next or previous step walks the filtered list.
     */
    public static LiveFragment newInstance(VideoHolderModel videoHolder, VideoModel current, String selectedTag, Context context, ActionCallback callback, VideoCallBack videoCallBack) {
        LiveFragment fragment = new LiveFragment();

        fragment.videoModel.addAll(videoHolder.getVideoList());
        fragment.videoHolder = videoHolder;// this is full on demand list
        fragment.videoItem = current;// this is current item

        // Member type 2 is the full membership throughout this class. Every other value is treated
        // as demo or expired.
        int memberType = UserModel.getUserProfile(context).getMemberType();
        boolean isFullVersion = false;
        if (memberType == 2){
            isFullVersion = true;
        }

        List<VideoModel> videoListSorted = videoHolder.getVideolistSorted();

        List<VideoModel> finalVideoModelList = new ArrayList<>();
        // A null tag falls back to category 1. The tag notification takes the category from the
        // current video itself, for example category 4 becomes tag 4.
        if (selectedTag == null){
            selectedTag = "1";
        }
        else{
            if (selectedTag.equals("notification")){
                selectedTag = String.valueOf(current.category());
                LogHelper.debug("load notification category = "+selectedTag);
            }
        }

        for (VideoModel vod : videoListSorted){
            if (vod.checkCategory(selectedTag)){

                //add tracking category
                try {
                    // Example: tag 3 gives trackCategory 3. A tag that does not parse, such as a
                    // word, records 0.
                    vod.trackCategory = Integer.parseInt(selectedTag);
                }catch (NumberFormatException ex){
                    vod.trackCategory = 0;
                }

                // trackCategory was already written above, so paid videos skipped here for
                // non-full members are still tagged on the shared objects.
                if (isFullVersion == false &&
                        vod.freeVideo == false){
                    // skip paid videos for non full members
                    continue;
                }

                finalVideoModelList.add(vod);
            }
        }

        // Example: filtered list A, B, C and the current entry is B gives currentVideoIndex 1, and
        // videoItem becomes the list's own B object. With no match, the index stays 0 and
        // videoItem stays the passed item, which may not be in the list at all.
        fragment.currentVideoIndex = 0;
        int index=0;
        for (VideoModel vod : finalVideoModelList){
            if (vod.getVid_entry().equals(current.getVid_entry())){
                fragment.currentVideoIndex = index;
                fragment.videoItem = vod; //this is for filter video
                break;
            }
            index++;
        }

        videoHolder.selectedGroupVideos = finalVideoModelList;

        fragment.videoCallBack = videoCallBack;
        fragment.callback = callback;
        // Marks the schedule as loaded, so a portrait layout shows the info container at once.
        // Live mode clears this until proceedAfterUpcoming runs.
        fragment.upComingVideoLoaded = true;

        Bundle args = new Bundle();
        args.putBoolean(LIVE_TAGS, false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Records watch minutes, then freezes local playback unless casting, because the receiver is
     * playing then. The shared audio view is reset when the singleton reports that no audio is
     * playing.
     */
    public void pausePlayer(){
        saveWatchedMinute();
        if (mPlayer != null
                && !isChromeCasting){
            mPlayer.freeze();
        }
        if (!Singleton.getInstance().isAudioPlaying()){
            LogHelper.debug("Kill audio if not play!");
            Singleton.getInstance().resetAudioView();
        }
    }

    /**
     * Removes the player and drops the reference, so the next getPlayer call makes setupPlayer
     * look it up in the layout and load it again.
     */
    public void killPlayer(){
        saveWatchedMinute();
        if (mPlayer != null){
            mPlayer.removePlayer();
            mPlayer = null;
        }
    }

    /**
     * Does nothing once the fragment is detached. In on-demand mode it stores IS_PAUSE_SAVED as
     * true in shared preferences before resuming the player.
     */
    public void resumePlayer(){

        if (!isFragmentSafe()) return;

        if (!isLiveStream)
            SharedPrefHelper
                    .with(getActivity())
                    .addBoolean("IS_PAUSE_SAVED",true)
                    .apply();

        if (mPlayer != null){
            mPlayer.resumePlayer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either factory's arguments are read here. Keys a factory did not write come back as null
        // or false.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            isLiveStream = getArguments().getBoolean(LIVE_TAGS);
            jumpEntryID = getArguments().getString("entryId");
            autoPlayAudio = getArguments().getBoolean("restartAudioAndPlay");
        }

        //Initialise cast provider
        LogHelper.debug("[mCastProvider] Init");
        // One cast provider per fragment instance. urlLogo is still unset at this point, because
        // onCreateView fills it in later.
        mCastProvider = (KCastProviderV3Impl) KCastFactory.createCastProvider( this.getActivity(), getString(R.string.cast_app_id), urlLogo );
        LogHelper.debug("[mCastProvider] create new");
    }

    /**
     * Set in onCreateView to true for any member type other than 2. It selects the promo path, the
     * seek controls, the hidden cast button and the paid-video check in playVideo.
     */
    boolean isDemoUserOrExpired = false;
    boolean isLiveStream = false;
    /**
     * Set when a promo clip replaces the live channel. It makes updatePlayerProgress replay the
     * clip in its last second.
     */
    boolean isPromo = false;
    boolean ctaPopuped = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        UserModel user = UserModel.getUserProfile(getActivity());
        // Blocks the CONNECTED cast handler until the player reports LOADED, so casting cannot
        // start before a video exists.
        videoLoaded = false;
        mFragmentView = inflater.inflate(R.layout.fragment_live, null);

        //load total minute watched
        totalWatchMinute = SharedPrefHelper.with(getActivity()).getFloat("TOTAL_WATCHED", 0);
        LogHelper.debug("total watched = "+totalWatchMinute);

        // Anything but the full member type, including an expired full member if the profile
        // reports another type, counts as demo here.
        isDemoUserOrExpired = (user.getMemberType() != 2); //2 for full member
        LogHelper.debug("isDemoUserOrExpired2 = "+user.getMemberType());

        ctaPopuped = false;
        aq = new AQuery(mFragmentView);

        //stop chrome cast session that create from another video type
        CastContext context = CastContext.getSharedInstance(this.getContext());
        if(context != null) {
            SessionManager sessionManager = context.getSessionManager();

            // check vod session and live session
            if (isLiveStream && streamNeedKill) {
                streamNeedKill = false;
                sessionManager.endCurrentSession(true);
            }
            else if (!isLiveStream && vodNeedKill){
                vodNeedKill = false;
                sessionManager.endCurrentSession(true);
            }
        }

        // Undoes any orientation lock left by setFullScreen or casting, so the screen follows the
        // device again.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);//reset orientation

        if (Build.VERSION.SDK_INT >= 19) {
            // The player exposes a WebView, and its debugging is switched on exactly when the
            // app's debuggable flag is set.
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        itemList = mFragmentView.findViewById(R.id.itemList);
        mSeekBar = mFragmentView.findViewById(R.id.player_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);

        // The header holds the title, info, logo, schedule strips and audio container. It is added
        // to itemList below as a non-selectable header, which is why updateVODList has to unwrap a
        // HeaderViewListAdapter.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.upcoming_header, itemList, false);
        border = header.findViewById(R.id.border_line);
        border2 = header.findViewById(R.id.border_line2);
        videoInfo = header.findViewById(R.id.live_video_info);
        videoSubTitle = header.findViewById(R.id.live_video_title);
        videoTitle = header.findViewById(R.id.live_video_main_title);
        moreInfo = header.findViewById(R.id.btn_video_more_info);
        lessInfo = header.findViewById(R.id.btn_video_less_info);

        upcomingHeaderDayScrollView = header.findViewById(R.id.scheduleListDayBarScrollView);
        upcomingHeaderScheduleScrollView = header.findViewById(R.id.scheduleListScrollView);


        viewScheduleButton = header.findViewById(R.id.viewSchedule);
        viewScheduleArrow = header.findViewById(R.id.viewScheduleArrow);

        audioFL = header.findViewById(R.id.linear_audio_video);

        imgLogo = header.findViewById(R.id.live_video_logo);

        scheduleExpand = false;

        viewScheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewScheduleControl();
            }
        });

        // moreInfo returns at once in live mode, because isLiveStream was already read in
        // onCreate.
        moreInfo();

        if (SessionHolder.partner != null) {
            urlLogo = SessionHolder.partner.getLogoUrl();
        }

        // The stored link covers a missing partner object or an empty logo URL. It falls back to
        // an empty string when nothing was ever stored.
        if (urlLogo == null || urlLogo.length() == 0){
            urlLogo = SharedPrefHelper.with(getActivity()).getString("PARTNER_IMAGE_LINK","");
        }

        LogHelper.debug("logo url = " + urlLogo);

        ConstantHelper.loadImage(getActivity(),urlLogo,imgLogo,false);

        // init the chrome cast
        setupChromeCast();

        // Controls start hidden until the player reaches READY or PLAYING.
        updateVideoController(false);

        aq.id(R.id.player_view_clicker).gone();

        LogHelper.debug("isLiveStream = "+isLiveStream);
        aq.id(R.id.itemList).visible();

        aq.id(R.id.itemList).getListView().addHeaderView(header, null, false);

        // Live mode hides the schedule until the user expands it, keeps the info container
        // invisible until proceedAfterUpcoming, and starts the request chain with
        // connGetTVChannel.
        if (isLiveStream) {
            videoModelGroupList.clear();
            aq.id(R.id.scheduleListScrollView).visible();

            LogHelper.debug("isDemoUserOrExpired "+isDemoUserOrExpired);
            // Non-full members get the seek bar, durations and no live badge, because
            // connGetUpcoming gives them a promo clip with a timeline instead of the channel.
            if (isDemoUserOrExpired){
                aq.id(R.id.live_share_icon).visible();
                aq.id(R.id.live_icon).invisible();
                aq.id(R.id.live_icon).width(0);
                aq.id(R.id.current_duration).visible();
                aq.id(R.id.total_duration).visible();
                aq.id(R.id.player_seekbar).visible();
            }
            else{
                aq.id(R.id.live_icon).visible();
                aq.id(R.id.live_share_icon).visible();
                aq.id(R.id.current_duration).invisible();
                aq.id(R.id.total_duration).invisible();
                aq.id(R.id.player_seekbar).invisible();

                aq.id(R.id.previous_icon).invisible();
                aq.id(R.id.next_icon).invisible();
            }
            aq.id(R.id.back_icon).invisible();

            aq.id(R.id.stickyViewPlaceholder).gone();

            aq.id(R.id.scheduleListDayBarScrollView).gone();
            aq.id(R.id.scheduleListScrollView).gone();

            aq.id(R.id.viewSchedule).visible();

            upComingVideoLoaded = false;

            aq.id(R.id.video_info_container).invisible();

            videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_video_title_text_size));
            videoTitle.setVisibility(View.GONE);
            topPicksVideoLoaded = false;
            connGetTVChannel();
        }else {
            // this is update for top pick
            border2.setVisibility(View.VISIBLE);

            aq.id(R.id.scheduleListScrollView).gone();
            aq.id(R.id.stickyViewPlaceholder).visible();
            aq.id(R.id.scheduleListDayBarScrollView).gone();
            aq.id(R.id.scheduleListScrollView).gone();
            aq.id(R.id.viewSchedule).gone();
            aq.id(R.id.back_icon).visible();

            aq.id(R.id.live_share_icon).visible();
            aq.id(R.id.live_icon).invisible();
            aq.id(R.id.live_icon).width(0);
            aq.id(R.id.current_duration).visible();
            aq.id(R.id.total_duration).visible();
            aq.id(R.id.player_seekbar).visible();

            viewScheduleButton.setVisibility(View.GONE);
            videoSubTitle.setVisibility(View.GONE);

            videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.vod_video_title_text_size));

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                videoTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.videoTitleWhite));
            }else{
                videoTitle.setTextColor(getResources().getColor(R.color.videoTitleWhite));
            }



            // push the border below the controller
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) border.getLayoutParams();
            // The value is in pixels, so the gap scales with screen density rather than staying
            // fixed in dp.
            params.topMargin = 20;

            ((TextView)header.findViewById(R.id.upcoming_text)).setText(R.string.top_pick_next);

            // avoid video model null
            if (videoHolder != null &&
                    videoHolder.selectedGroupVideos != null &&
                    videoHolder.selectedGroupVideos.size() >= 2) {
                // The sticky placeholder shows only when the filtered group holds at least two
                // videos. A null holder or list hides it.
                aq.id(R.id.stickyViewPlaceholder).visible();
            } else {
                aq.id(R.id.stickyViewPlaceholder).gone();
            }

            // Order matters: the buttons use currentVideoIndex from the factory, setupFirstvideo
            // starts the device check and player, and setupTopPickList needs videoItem to list the
            // following videos.
            updateNextPrevious();

            setupFirstvideo();

            setupTopPickList();
        }

        // apply the layout for the current orientation
        onConfigurationChanged(getActivity().getResources().getConfiguration());

        // get time stamp
        ConnectionHolder.connGetTimeStamp(getActivity(),null);

        // The portrait pass through onConfigurationChanged above also calls setupList. In
        // on-demand mode that list is replaced only if a group was built.
        return mFragmentView;
    }

    boolean scheduleExpand = false;

    /**
     * Toggles both schedule strips and the info text together, and flips the arrow by mirroring
     * its vertical scale. Collapsing also resets isTextViewClicked, so the more and less info
     * state starts over.
     */
    private void viewScheduleControl(){
        scheduleExpand = !scheduleExpand;

        if (scheduleExpand) {
            aq.id(R.id.btn_view_schedule).text(R.string.hide_schedule);
            aq.id(R.id.scheduleListDayBarScrollView).visible();
            aq.id(R.id.scheduleListScrollView).visible();
            viewScheduleArrow.setScaleY(1f);

            videoInfo.setMaxLines(Integer.MAX_VALUE);
            videoInfo.setVisibility(View.VISIBLE);
        }else {
            aq.id(R.id.btn_view_schedule).text(R.string.view_schedule);
            aq.id(R.id.scheduleListDayBarScrollView).gone();
            aq.id(R.id.scheduleListScrollView).gone();
            viewScheduleArrow.setScaleY(-1f);

            videoInfo.setMaxLines(0);
            lessInfo.setVisibility(View.GONE);
            videoInfo.setVisibility(View.GONE);

            isTextViewClicked = false;
        }
    }

    /**
     * Example: with three videos, index 0 shows only next, index 1 shows both buttons and index 2
     * shows only previous. A missing group hides next.
     */
    private void updateNextPrevious(){
        if (isLiveStream)
            return;

        if (currentVideoIndex <= 0){
            aq.id(R.id.previous_icon).invisible();
        }else{
            aq.id(R.id.previous_icon).visible();
        }

        // current vod selected groups and current items compare
        if (videoHolder != null &&
                videoHolder.selectedGroupVideos != null &&
                currentVideoIndex < videoHolder.selectedGroupVideos.size()-1 ){
            aq.id(R.id.next_icon).visible();
        }else {
            aq.id(R.id.next_icon).invisible();
        }
    }

    // set the list card text
    private void setupListOnScroll(int id){
        // Only sets the card label. The scroll listener it installs replaces any earlier one and
        // reacts to nothing.
        TextView text = mFragmentView.findViewById(R.id.list_text_card);
        text.setText(id);
        aq.id(R.id.itemList).getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    boolean upComingVideoLoaded = false;
    boolean topPicksVideoLoaded = false;

    /**
     * Refreshes the navigation buttons, then reports the current item to analytics, with the
     * casting flag, and writes its info and main title into the header.
     */
    private void updateVideoTitle(){

        updateNextPrevious();

        if (videoItem != null){
            LogHelper.debug("[updateVideoTitle] Video not null "+videoItem.getVideoMainInfo());
            CustomAnalytics.trackContent(getContext(),videoItem,isChromeCasting);

            aq.id(R.id.live_video_info).text(videoItem.getVideoMainInfo());
            aq.id(R.id.live_video_main_title).text(videoItem.getVideoMainTitle());

        }else{
            LogHelper.debug("[updateVideoTitle] Video null");
        }
    }

    /**
     * An item is needed both for the header and for the device check that leads to the session
     * token and the player.
     */
    private void setupFirstvideo(){
        if (videoItem != null){
            updateVideoTitle();
            connGetDeviceList(false);
        }else{
            LogHelper.debug("[setupFirstvideo] Video null");
        }
    }

    /**
     * The adapter receives the whole holder and is then narrowed to the videos after the current
     * one. The list's own item click listener is empty.
     */
    private void setupTopPickList() {

        if (getActivity() == null)
            return;
        if (videoModel == null)
            return;

        upcomingAdapter = new UpcomingAdapter(getActivity(),true,videoHolder,aq.id(R.id.itemList).getView(),videoCallBack);

        // if vod video, update list
        if (videoItem != null){
            List<VideoModel> vodList = getVODList(videoItem.getId());
            upcomingAdapter.setVideoModels(vodList);
        }

        aq.id(R.id.itemList).getListView().setAdapter(upcomingAdapter);

        setupListOnScroll(R.string.top_pick_next);

        aq.id(R.id.itemList).getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Live mode shows progress and hands the selection to videoCallBack. On-demand mode finds the
     * entry in the current group by entry id and plays it. Example: an entry that is not in the
     * group ends the loop at the list size, so playVideo ignores it.
     */
    public void itemClicked(VideoModel vm, int videoIndex){
        if (isLiveStream){
            callback.actionCallBack(ACTION_TYPE.SHOW_PROGRESS);
            videoItem = vm;
            videoCallBack.onVideoSelect(videoItem);
        }
        else{
            if (vm != null){
                LogHelper.debug("check vod click 1");
                isVodPlayerClick = true;
                List<VideoModel> vodList = videoHolder.selectedGroupVideos;
                int videoIndexCurrent = 0;
                for (VideoModel vod : vodList) {
                    if (vod.getVid_entry().equals(vm.getVid_entry())) {
                        break;
                    }
                    videoIndexCurrent++;
                }

                playVideo(videoIndexCurrent);
            }
        }
    }

    /**
     * Sorts upcoming programmes by start time and builds the day bar and the schedule strip from
     * the same sorted map, so a day's position lines up with its first programme.
     */
    private void setupScheduleList(boolean update){
        if (getActivity() == null)
            return;

        Map<Long, VideoModel> arrangedDatas = ConstantHelper.sortByKeys(upcomingVideoHolder.getVideoListWithTime(),true);
        setupScheduleDayAdapter(arrangedDatas);

        setupScheduleAdapter(arrangedDatas);
    }

    /**
     * Builds a full-width, live, ad-flagged group with one empty VideoModel as its only row, and
     * with no title, show-more item or pager dots.
     */
    private VideoModelGroup addAdsVideoModelGroup(){
        VideoModelGroup adsVideoModel = new VideoModelGroup();
        adsVideoModel.setShowFullWidth(true);
        adsVideoModel.setShowMoreVideo(false);
        adsVideoModel.setShowPagerDot(false);
        adsVideoModel.setTitle("");
        adsVideoModel.setIsAds(true);
        adsVideoModel.setIsLive(true);

        List<VideoModel> fakeVideo = new ArrayList<>();
        fakeVideo.add(new VideoModel());

        adsVideoModel.setVideoModelList(fakeVideo);
        return adsVideoModel;
    }

    /**
     * Adds one key per calendar day, the earliest timestamp of that day, up to 23:59:59 six days
     * after today. The map must be sorted in ascending order, because a day is detected only when
     * it differs from the previous entry. Example: programmes at 08:00 and 20:00 today, then 09:00
     * tomorrow, give two keys, today 08:00 and tomorrow 09:00.
     */
    private void setupScheduleDayAdapter(Map<Long, VideoModel> arrangedDatas) {
        List<Long> daysList = new ArrayList<>();
        String currentDay = "";
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        calendar.add(Calendar.DATE, 6);//6 days

        for (Map.Entry<Long, VideoModel> entry : arrangedDatas.entrySet()) {
            String tempDay = ConstantHelper.convertTimeToString(entry.getKey(),"ddMMyyyy");
            if (!tempDay.equals(currentDay)) {
                if (entry.getKey() <= calendar.getTimeInMillis()) {
                    daysList.add(entry.getKey());
                    currentDay = tempDay;
                }
            }
        }

        scheduleDayAdapter = new ScheduleDayAdapter(getActivity(), daysList, new ScheduleDayCallBack() {
            @Override
            public void OnScheduleDayClick(int position, long date) {
                // Tapping a day asks the schedule adapter for that day's first position and
                // scrolls the strip there with no offset.
                int index = scheduleAdapter.GetPositionByDay(date);
                LinearLayoutManager layoutManager = (LinearLayoutManager) upcomingHeaderScheduleScrollView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(index, 0);
            }

            @Override
            public void OnScheduleCatchDay(long date) {
            }

            @Override
            public void OnScheduleItemClick(VideoModel model) {
            }
        });
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        upcomingHeaderDayScrollView.setLayoutManager(layoutManager);
        upcomingHeaderDayScrollView.setAdapter(scheduleDayAdapter);
    }

    /**
     * Keeps programmes up to the same six-day cutoff as the day bar. The sort is repeated because
     * the HashMap used for filtering drops the order.
     */
    private void setupScheduleAdapter(Map<Long, VideoModel > arrangedDatas) {
        Map<Long, VideoModel> markWeeksItem = new HashMap<>();
        Calendar calendar = Calendar.getInstance();

        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        calendar.add(Calendar.DATE, 6);//6 days

        for (Map.Entry<Long, VideoModel> entry : arrangedDatas.entrySet()) {
            if (entry.getKey() <= calendar.getTimeInMillis()) {
                markWeeksItem.put(entry.getKey(), entry.getValue());
            }
        }

        Map<Long, VideoModel> sortWithDateMap = ConstantHelper.sortByKeys(markWeeksItem, true);

        scheduleAdapter = new ScheduleAdapter(getActivity(), new ArrayList<VideoModel>(sortWithDateMap.values()), new ScheduleDayCallBack() {
            @Override
            public void OnScheduleItemClick(VideoModel model) {
                openReminder(model);
            }

            @Override
            public void OnScheduleCatchDay(long date) {
                scheduleDayPosition = scheduleDayAdapter.GetPositionByDay(date);
            }

            @Override
            public void OnScheduleDayClick(int position, long date) {}
        });

        LinearLayoutManager innerLinearLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        upcomingHeaderScheduleScrollView.setLayoutManager(innerLinearLayoutManager);
        upcomingHeaderScheduleScrollView.setAdapter(scheduleAdapter);
        // When the strip's scroll state changes, the day bar scrolls to the day last reported
        // through OnScheduleCatchDay.
        upcomingHeaderScheduleScrollView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                upcomingHeaderDayScrollView.getLayoutManager().scrollToPosition(scheduleDayPosition);
            }
        });
    }

    /**
     * Last step of the live chain. The response is stored and forwarded to the activity, and the
     * category list is loaded before setupList groups the videos.
     */
    private void connGetOnDemand(){
        ConnectionHolder.connGetVideoList(getActivity(), new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(RESULT result, String message, Object object) {
                onDemandVideoHolder = (VideoHolderModel) object;

                // this is for update on demand video list to main activity
                if (callback != null){
                    callback.actionVideoCallBack(onDemandVideoHolder);
                }

                connGetCategoryList();
            }
        });
    }

    private void connGetCategoryList() {
        ConnectionHolder.connGetVideoCategory(getActivity(), new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(RESULT result, String message, Object object) {
                setupList();
            }
        });
    }

    /**
     * Builds up to two groups, each from an empty list: category 1 on-demand videos with a
     * show-more item at the end, and pinned upcoming programmes sorted by start time. The list
     * adapter is replaced only when a group exists. It also runs on every portrait configuration
     * change.
     */
    private void setupList(){
        if (getActivity() == null)
            return;

        videoModelGroupList.clear();

        List<VideoModel> videoListSorted = onDemandVideoHolder.getVideolistSorted();
        VideoModelGroup onDemandGroup = new VideoModelGroup();
        onDemandGroup.setShowFullWidth(false);
        onDemandGroup.setShowMoreVideo(true);
        onDemandGroup.setShowPagerDot(false);
        onDemandGroup.setTitle(getActivity().getString(R.string.on_demand));

        List<VideoModel> finalVideoModelList = new ArrayList<>();
        if (videoListSorted != null) {
            for (VideoModel vod : videoListSorted) {
                if (vod.checkCategory("1")){
                    finalVideoModelList.add(vod);
                }
            }
        }

        // Example: three category 1 videos become four items, the last flagged as show-more. With
        // no matches, no on-demand group is added.
        if (finalVideoModelList.size() > 0){
            //add show more(last) item
            VideoModel showmore = new VideoModel();
            showmore.setShowMore(true);
            finalVideoModelList.add(showmore);

            onDemandGroup.setVideoModelList(finalVideoModelList);

            videoModelGroupList.add(onDemandGroup);
        }

        // get upcoming
        Map<Long, VideoModel> arrangedDatas = upcomingVideoHolder.getVideoListWithTime();
        VideoModelGroup upcomingGroup = new VideoModelGroup();
        upcomingGroup.setShowFullWidth(true);
        upcomingGroup.setShowMoreVideo(false);
        upcomingGroup.setShowPagerDot(true);
        upcomingGroup.setTitle(getActivity().getString(R.string.coming_up_on_mutv));
        
        List<VideoModel> upcomingVideos = new ArrayList<>();
        for (VideoModel model : arrangedDatas.values()){
            if (model.pinned){
                upcomingVideos.add(model);
            }
        }

        if (upcomingVideos.size() > 0)
        {
            // Programmes are ordered by the Long values from getVideoDateLong, earliest first.
            Collections.sort(upcomingVideos, new Comparator<VideoModel>() {
                @Override
                public int compare(VideoModel o1, VideoModel o2) {
                    return o1.getVideoDateLong().compareTo(o2.getVideoDateLong());
                }
            });

            upcomingGroup.setVideoModelList(upcomingVideos);
            videoModelGroupList.add(upcomingGroup);
        }

        if (videoModelGroupList.size() > 0){
            for(int i=0 ; i < videoModelGroupList.size();i++){
                if (videoModelGroupList.get(i).isAds()){
                    VideoModelGroup addsVideoModel = addAdsVideoModelGroup();
                    videoModelGroupList.add(addsVideoModel);
                }
            }
            LogHelper.debug("setup horizontal group list "+videoModelGroupList.size());

            videoListAdapter = new VideoListAdapter(getActivity(), videoModelGroupList, this);
            aq.id(R.id.itemList).getListView().setAdapter(videoListAdapter);
            if (callback != null){
                // Passes the entry id from the arguments, which may be null, so the activity can
                // open that video once the list exists.
                callback.finishLoaded(jumpEntryID);
            }
        }
    }

    /**
     * Fills in and slides up the reminder sheet for one upcoming programme. The logo prefers the
     * partner's second logo URL and falls back to the stored link. The reminder button is bound to
     * this video and recoloured from the database.
     */
    @Override
    public void openReminder(VideoModel video){
        if (!isFragmentSafe()) return;

        Animation slide_up = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
        if (SessionHolder.partner != null) {
            urlLogo = SessionHolder.partner.getLogoUrlv2();
        }

        if (urlLogo == null || urlLogo.length() == 0){
            urlLogo = SharedPrefHelper.with(getActivity()).getString("PARTNER_IMAGE_LINK","");
        }

        if (urlLogo != null){
            aq.id(R.id.liveFramgmentReminderlogo).image(urlLogo);
        }

        // The start time is built from the programme's date string and its GMT field, then
        // formatted as a weekday, day, month and 24-hour time.
        long videoTime = ConstantHelper.convertStringToTime(video.getVideoDate(),video.getVid_gmt());
        aq.id(R.id.txt_upcoming_video_date).text(ConstantHelper.convertTimeToString(videoTime,"EE dd MMM - HH:mm"));
        aq.id(R.id.txt_video_info).text(video.getVideoMainInfo());
        aq.id(R.id.btn_reminder).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReminder(video);
            }
        });

        aq.id(R.id.txt_video_title).text(video.getVideoMainTitle());

        // Weights are computed in a posted runnable because measured heights exist only after
        // layout. Example: empty view 600 px, scroll view 400 px and bottom view 250 px give a
        // scroll weight of 0.25 and 0.75 for the empty area, so the sheet takes a quarter of the
        // space.
        aq.id(R.id.liveFragmentReminderContainer).getView().post(new Runnable() {
            @Override
            public void run() {
                int emptySize = aq.id(R.id.liveFragmentEmptyView).getView().getMeasuredHeight();
                int scrollSize = aq.id(R.id.liveFragmentBottomScrollView).getView().getMeasuredHeight();
                int bottomViewSize = aq.id(R.id.liveFragmentBottomView).getView().getMeasuredHeight();
                LogHelper.debug("bottomViewSize "+bottomViewSize);
                float scrollViewWeight = (float) bottomViewSize/(emptySize+scrollSize);
                aq.id(R.id.liveFragmentEmptyView).getView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f-scrollViewWeight));
                aq.id(R.id.liveFragmentBottomScrollView).getView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, scrollViewWeight));
            }
        });

        // Tapping the area above the sheet or the close button plays the slide-down animation and
        // makes the sheet invisible.
        aq.id(R.id.liveFragmentEmptyView).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.top_down);
                aq.id(R.id.liveFragmentReminderContainer).animate(slideDown);
                aq.id(R.id.liveFragmentReminderContainer).invisible();
            }
        });

        aq.id(R.id.liveFramgmentReminderCloseButton).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.top_down);
                aq.id(R.id.liveFragmentReminderContainer).animate(slideDown);
                aq.id(R.id.liveFragmentReminderContainer).invisible();
            }
        });

        setupReminderColor(video);

        aq.id(R.id.liveFragmentReminderContainer).animate(slide_up);
        aq.id(R.id.liveFragmentReminderContainer).visible();

    }

    /**
     * Builds the reminder from the video's title, info, reminder start, id and entry id, passes it
     * to insertOrRemoveReminder, generates the alarm notification, then recolours the button from
     * what the table now holds.
     */
    public void setReminder(VideoModel video){
        ReminderModel reminderModel = new ReminderModel();
        reminderModel.setName(video.getVideoMainTitle());
        reminderModel.setDescription(video.getVideoMainInfo());
        reminderModel.setDate(video.getReminderStart());
        reminderModel.setId(video.getId());
        reminderModel.setVid(video.getVid_entry());

        SQLHelper.getInstance(getActivity(), true).insertOrRemoveReminder(reminderModel);
        ConstantHelper.generateAlarmNotification(getActivity(), video);
        setupReminderColor(video);
    }

    /**
     * A programme that has started or passed hides the button. A future one shows the red set
     * label when its id is in the reminder table, and the gray remind-me label otherwise. A null
     * video shows the gray default.
     */
    private void setupReminderColor(VideoModel video) {

        SQLHelper sqlHelper = SQLHelper.getInstance(getActivity(), false);
        aq.id(R.id.btn_reminder).visible();
        if (video != null) {
            long videoTime = ConstantHelper.convertStringToTime(video.getVideoDate(),video.getVid_gmt());
            if (videoTime > System.currentTimeMillis()) {
                if (sqlHelper.CheckIsReminderIdExist(video.getId())) {
                    aq.id(R.id.btn_reminder).text(R.string.upcoming_remind_set);
                    aq.id(R.id.btn_reminder).getButton().setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    aq.id(R.id.btn_reminder).getView().setBackgroundResource(R.drawable.custom_red_pill_btn);
                } else {
                    aq.id(R.id.btn_reminder).text(R.string.remind_me);
                    aq.id(R.id.btn_reminder).getButton().setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                    aq.id(R.id.btn_reminder).getView().setBackgroundResource(R.drawable.custom_gray_pill_btn);
                }
            } else {
                aq.id(R.id.btn_reminder).invisible();
            }
        } else {
            aq.id(R.id.btn_reminder).text(R.string.remind_me);
            aq.id(R.id.btn_reminder).getButton().setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
            aq.id(R.id.btn_reminder).getView().setBackgroundResource(R.drawable.custom_gray_pill_btn);
        }
    }

    /**
     * The list wraps its adapter because a header view was added, so the UpcomingAdapter is
     * unwrapped here. This holds only while the top-pick adapter is installed, which is true in
     * on-demand mode.
     */
    private void updateVODList(int id){
        List<VideoModel> vodList = getVODList(id);
        UpcomingAdapter adapter = (UpcomingAdapter) ((HeaderViewListAdapter) aq.id(R.id.itemList).getListView().getAdapter()).getWrappedAdapter();
        adapter.setVideoModels(vodList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the videos after the first one with the given id. Example: ids 5, 7 and 9 with id 7
     * give [9]. The last id gives an empty list, and so does an id that is not present.
     */
    private List<VideoModel> getVODList(int id){
        List<VideoModel> vodList = videoHolder.selectedGroupVideos;
        boolean startAppend = false;
        List<VideoModel> resultList = new ArrayList<>();

        for (int i=0;i<vodList.size();i++){
            if (startAppend){
                resultList.add(videoHolder.selectedGroupVideos.get(i));
            }
            if (vodList.get(i).getId() == id){
                startAppend = true;
            }
        }

        return resultList;
    }

    /**
     * Any exception from the database yields an empty list instead.
     */
    private List<ReminderModel> getReminderList(){
        try {
            return SQLHelper.getInstance(getActivity(), true).getReminderList();
        }catch (Exception ex){
            return new ArrayList<>();
        }
    }

    /**
     * First step of the live chain. It shows progress, waits half a second on the calling thread,
     * then asks for the channel.
     */
    private void connGetTVChannel(){

        if (!isFragmentSafe()) return;

        if (callback != null) {
            callback.actionCallBack(ACTION_TYPE.SHOW_PROGRESS);
        }

        try{
            Thread.currentThread().sleep(500);
        }catch (Exception ex){

        }

        ConnectionHolder.connGetTVChannel(getActivity(),new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(RESULT result, String message, Object object) {
                // videoItem is cleared before the response is read. A null response leaves no
                // current video, and connGetUpcoming is then called with id 0.
                videoItem = null;
                if (object != null){
                    videoItem = (VideoModel) object;
                    videoTitle.setText(""+videoItem.getVideoMainTitle());
                }

                if (!isFragmentSafe()) return;

                UserModel user = UserModel.getUserProfile(getActivity());

                // improve voice loading time
                if (isLiveStream
                        && Singleton.getInstance().getAudioEntryId() != null
                        && Singleton.getInstance().getAudioEntryId().length() > 0
                        && user.getMemberType() == 2
                ){

                    if (Singleton.getInstance().getkAudioVideoView() == null) {
                        if (isFragmentSafe()) {
                            VideoModel audioModel = new VideoModel();
                            audioModel.setVid_entry(Singleton.getInstance().getAudioEntryId());
                            KAudioVideoView view = new KAudioVideoView(getActivity(),audioModel,mMediaRouteButton);

                            Singleton.getInstance().setkAudioVideoView(view);
                            audioFL.addView(Singleton.getInstance().getkAudioVideoView().createAudioView());
                        }
                    } else {
                        View v = Singleton.getInstance().getkAudioVideoView().getAudioView();
                        ((ViewGroup) v.getParent()).removeView(v);
                        audioFL.addView(Singleton.getInstance().getkAudioVideoView().getAudioView());
                    }
                }

                //Connt get upcoming
                connGetUpcoming(videoItem != null? videoItem.getId() : 0);
            }
        });
    }

    /**
     * videoModel[0] is the programme on air. It is pushed to the singleton for tracking, marked
     * type 0, shown in the header and reported to analytics.
     */
    private void updateFirstItem(){
        if(videoModel != null && videoModel.size() > 0){
            firstItem = videoModel.get(0);
            Singleton.updateVideoContentForTracking(firstItem);
            firstItem.type = 0;
            videoSubTitle.setText(firstItem.getVideoTitleLine());
            videoInfo.setText(firstItem.getVideoMainInfo());

            // track new update item
            CustomAnalytics.trackContent(getContext(),firstItem,isChromeCasting);
        }
    }

    /**
     * Promo version of updateFirstItem. It marks the item type 2 and picks the subscribe prompt by
     * login state. For members other than Full, a tap on the subtitle opens the subscribe screen
     * with request code 10.
     */
    private void updateFirstPromoItem(){
        LogHelper.debug("updateFirstPromoItem "+videoModel);
        if(videoModel != null && videoModel.size() > 0){
            firstItem = videoModel.get(0);
            firstItem.type = 2;
            LogHelper.debug("firstItem.getVideoTitleLine() "+firstItem.getVideoTitleLine()+":"+firstItem.getVideoMainTitle());
            if (isFragmentSafe() && UserModel.isLoggedInAndHasProfile(getActivity())){
                videoSubTitle.setText("MUTV – Subscribe now!");
            }else{
                videoSubTitle.setText("MUTV – Subscribe or Login now!");
            }

            if (!CustomAnalytics.getMemberType(getActivity()).equalsIgnoreCase("Full")) {
                LogHelper.debug("updateFirstPromoItem not Fullmember ++  " + CustomAnalytics.getMemberType(getActivity()));
                videoSubTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), SubscribeActivity.class);
                            startActivityForResult(intent, 10);
                    }
                });
            }

            videoInfo.setText(firstItem.getVideoMainInfo());

            // track new update item
            CustomAnalytics.trackContent(getContext(),firstItem,isChromeCasting);
        }
    }

    /**
     * Full members continue with the upcoming list. Others fetch a promo clip, which becomes the
     * only video in a new holder and switches the fragment out of live mode before continuing.
     * Both paths end in proceedAfterUpcoming.
     */
    private void connGetUpcoming(int id){
        if (!isFragmentSafe()) return;
        ConnectionHolder.connGetUpcoming(getActivity(), id, new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(RESULT result, String message, Object object) {
                // videoHolder and upcomingVideoHolder now refer to the same object, and videoModel
                // holds the list read from it.
                videoHolder = (VideoHolderModel) object;
                videoModel = videoHolder.getVideoList();
                upcomingVideoHolder = videoHolder;
                upcomingVideoModel = upcomingVideoHolder.getVideoList();

                if (!isDemoUserOrExpired) {
                    updateFirstItem();
                    proceedAfterUpcoming();
                }else{
                    //get promo
                    ConnectionHolder.connGetPromoVideo(getActivity(),new ConnectionCallBack() {
                        @Override
                        public void DidFinishLoad(RESULT result, String message, Object object) {
                            videoItem = null;
                            if (object != null) {
                                videoItem = (VideoModel) object;
                                videoItem.isPromo = true;
                                videoTitle.setText("" + videoItem.getVideoMainTitle());

                                // avoid array null
                                videoHolder = new VideoHolderModel();
                                videoModel = new ArrayList<>();
                                videoModel.add(videoItem);
                                videoHolder.setVideoList(videoModel);
                            }
                            // From here the fragment runs as a non-live clip: trackMediaStop
                            // reports videoItem, the navigation buttons update and isPromo enables
                            // the end-of-clip replay. The schedule is still built from the
                            // upcoming holder stored above.
                            isLiveStream = false;
                            isPromo = true;
                            updateFirstPromoItem();
                            proceedAfterUpcoming();
                        }
                    });

                }
            }
        });
    }

    /**
     * Shared tail for both upcoming paths. It checks devices, which leads to the token and the
     * player, builds the schedule, shows the info container, checks the live title after 500 ms
     * and then loads the on-demand list.
     */
    private void proceedAfterUpcoming(){
        connGetDeviceList(false);

        LogHelper.debug("[connGetUpcoming"+upcomingVideoModel.size());
        setupScheduleList(true);
        upComingVideoLoaded = true;
        setupUpcoming();

        aq.id(R.id.video_info_container).visible();

        updateLiveTitleTask(500);

        connGetOnDemand();
    }

    /**
     * Allows one device-list request at a time. It is set before the request and cleared at the
     * end of its callback, so a poll that fires meanwhile is dropped.
     */
    private boolean stillCheckingDeviceList = false;

    /**
     * isBackGround true is the periodic poll: no spinner, and no dialog if another device is
     * playing, only hidden controls. Without a callback, or once detached, nothing is requested.
     */
    private void connGetDeviceList(final boolean isBackGround){

        if (callback == null) return;

        if (!isFragmentSafe()) return;

        if (stillCheckingDeviceList){
            LogHelper.debug("still checking device list");
            return;
        }

        stillCheckingDeviceList = true;

        if (!isBackGround){
            callback.actionCallBack(ACTION_TYPE.SHOW_PROGRESS);
        }

        ConnectionHolder.connGetDeviceList(getActivity(), new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(RESULT result, String message, Object object) {

                boolean isDeviceFree = false;
                // isDeviceFree true means no other device is playing, so this one may. A missing
                // or empty device list counts as free.
                if (object != null){
                    List<DeviceModel> deviceList = (List<DeviceModel>) object;
                    if (deviceList != null && deviceList.size() > 0) {
                        isDeviceFree = checkDeviceId(deviceList, isBackGround);
                    } else {
                        isDeviceFree = true;
                    }
                } else {
                    LogHelper.debug("Object not found");
                    isDeviceFree = true;
                }

                if (result == RESULT.FAILED){
                    LogHelper.debug("[Get device] Error aka demo (1005)...");
                }

                // A free device registers this one as playing and restarts the 60 s poll.
                // Otherwise only the spinner is hidden, and the check's dialog or hidden controls
                // stay as they are.
                if (isDeviceFree) {
                    LogHelper.debug("Device not found");
                    connGetUpdateDevice();
                    startRepeatingTask();
                } else {
                    callback.actionCallBack(ACTION_TYPE.HIDE_PROGRESS);
                }

                stillCheckingDeviceList = false;
            }
        });
    }

    /**
     * Looks for an entry with a non-empty device id, play status 1 and an id other than this
     * device's ANDROID_ID. The first such entry stops local video and audio, then shows the dialog
     * or, in the background, hides the controls. Example: [this phone playing, tablet playing]
     * returns false. [this phone playing, tablet idle] returns true. No activity also gives true.
     */
    private boolean checkDeviceId(List<DeviceModel> deviceList, boolean isBackGround) {
        boolean isDeviceFree = true;
        if (getActivity() != null){
            String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

            for(int i=0;i<deviceList.size();i++){
                if (deviceList.get(i).getDevice_id() != null &&
                        deviceList.get(i).getDevice_id().length() > 0 &&
                        deviceList.get(i).getPlay_status() == 1) {
                    if (!deviceList.get(i).getDevice_id().equals(android_id)){

                        isDeviceFree = false;

                        // stop video first for audio fix/ mic blocking
                        stopVideo();
                        updateVideoController(false);
                        aq.id(R.id.player).gone();

                        if (Singleton.getInstance().isAudioPlaying()){
                            Singleton.getInstance().getkAudioVideoView().changeAudioStatus(false,getActivity());
                        }

                        if (!isBackGround) {
                            showDeviceAlert(deviceList.get(i));
                        }else{
                            aq.id(R.id.player_view_clicker).gone();
                            aq.id(R.id.player_control_container).gone();
                        }
                        break;
                    }
                }else{
                    LogHelper.debug("device id "+deviceList.get(i).getDevice_id()+" status 0");
                }
            }
        }
        return isDeviceFree;
    }

    boolean chromeCastResume = false;
    /**
     * Dismisses any open dialog and marks this device as playing with play_status 1. When no
     * player or media control exists yet, it requests a session token, which builds the player. An
     * existing player is left running.
     */
    private void connGetUpdateDevice(){
        if (!isFragmentSafe()) return;

        if (alertDialog != null){
            alertDialog.dismiss();
        }
        RequestParams params = new RequestParams();
        params.put("play_status","1");

        ConnectionHolder.connUpdateDevice(getActivity(), params, new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(RESULT result, String message, Object object) {
                if (mPlayer == null
                        || mPlayer.getMediaControl() == null){
                    connGetKSession(false);
                }
            }
        });
    }

    /**
     * Sends play_status 1 or 0 and ignores the response. onPause and onDestroy send 0 to give up
     * the device slot.
     */
    private void connGetUpdateStatus(boolean resume) {
        if (!isFragmentSafe()) return;

        if (alertDialog != null){
            alertDialog.dismiss();
        }
        RequestParams params = new RequestParams();
        params.put("play_status", (resume?"1":"0"));

        ConnectionHolder.connUpdateDevice(getActivity(), params, new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(RESULT result, String message, Object object) {
            }
        });
    }


    /**
     * changeMedia true means switching videos and shows progress first. The response path also
     * rebinds the share button and hides progress, so the spinner shown by earlier steps is closed
     * here.
     */
    private void connGetKSession(final boolean changeMedia){
        if (changeMedia) {
            callback.actionCallBack(ACTION_TYPE.SHOW_PROGRESS);
        }

        if (callCTA()) {
            callback.actionCallBack(ACTION_TYPE.HIDE_PROGRESS);
            return;
        }

        ConnectionHolder.connGetKSessionToken(getActivity(), "*", new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(RESULT result, String response, Object object) {

                LogHelper.debug("[connGetKSessionToken] kSession = " + response);
                // A player that already has a config is reused through changeMedia when changing
                // videos or casting. Otherwise getPlayer builds it from scratch, unless this
                // screen was left while the token was on its way.
                ks = response;

                //Create With configuration
                if ((changeMedia || isChromeCasting)
                        && mPlayer != null
                        && mPlayer.getConfig() != null) {
                    LogHelper.debug("[connGetKSessionToken] Change chrome Cast Video");
                    mPlayer.getConfig().setKS(ks);
                    mPlayer.changeMedia(videoItem.getVid_entry());
                } else if (isFragmentSafe()) {
                    getPlayer(isChromeCasting);
                }

                // The share button is rebound on every token. In live mode it shares the on-air
                // item, otherwise the current video.
                if (isLiveStream) {
                    share(firstItem);
                } else {
                    share(videoItem);
                }
                callback.actionCallBack(ACTION_TYPE.HIDE_PROGRESS);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Play and pause act only when the player and its media control exist. A missing player is
        // just logged.
        aq.id(R.id.play_icon).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.debug("play button pressed");
                if (mPlayer == null){
                    LogHelper.debug("mPlayer is empty");
                }
                else if (mPlayer.getMediaControl() == null){
                    LogHelper.debug("mPlayer mediaControl is empty");
                }
                if (mPlayer != null
                        && mPlayer.getMediaControl() != null) {
                    if (mPlayer.getMediaControl().isPlaying()){
                        mPlayer.getMediaControl().pause();
                    }else{
                        // Starting video while the shared audio is playing stops the audio first,
                        // shows the pause icon and schedules the controls to hide, so this button
                        // does not leave audio and video playing together.
                        if (Singleton.getInstance().isAudioPlaying()){
                            Singleton.getInstance().getkAudioVideoView().changeAudioStatus(false,getActivity());
                            aq.id(R.id.play_icon).image(R.drawable.ic_pause_white_36dp);
                            updateIcon();
                            updateVideoController(true);
                        }
                        mPlayer.getMediaControl().start();
                    }
                }
            }
        });
        aq.id(R.id.previous_icon).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.debug("check vod click 2");
                isVodPlayerClick = true;

                // Previous never goes below index 0. At 0 the button is only hidden.
                if (currentVideoIndex > 0){
                    playVideo(currentVideoIndex-1);
                }else{
                    aq.id(R.id.previous_icon).invisible();
                }
            }
        });
        aq.id(R.id.next_icon).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.debug("check vod click 3");
                isVodPlayerClick = true;

                // Next reads videoHolder.selectedGroupVideos directly, which the playlist factory
                // fills. At the last index the button is only hidden.
                if (currentVideoIndex < videoHolder.selectedGroupVideos.size()-1){
                    playVideo(currentVideoIndex+1);
                }else{
                    aq.id(R.id.next_icon).invisible();
                }
            }
        });

        aq.id(R.id.fullscreen_icon).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setFullScreen ignores its argument, so the icon set here follows the flag read
                // before the call.
                if (!mFullScreen) {
                    setFullScreen(true);
                    aq.id(R.id.fullscreen_icon).image(R.drawable.ic_fullscreen_white_36dp);
                }else{
                    setFullScreen(false);
                    aq.id(R.id.fullscreen_icon).image(R.drawable.ic_fullscreen_exit_white_36dp);
                }
            }
        });
        aq.id(R.id.quality_icon).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qualityDialog();
            }
        });
    }

    /**
     * Lists video tracks by name, with duplicates merged through a HashMap, so the order follows
     * the map rather than the player. Choosing a name switches to the first track with that name,
     * by its index in the player's list. With no tracks, the dialog only shows a message.
     */
    public void qualityDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Video Quality");
        // get all video Tracks clear and pass the list to adapter
        final List<TrackFormat> videoTracks = mPlayer.getTrackManager().getVideoTrackList();
        final List<String> trackNames = new ArrayList<String>();
        final TrackFormat currentTrack = mPlayer.getTrackManager().getCurrentTrack(TrackType.VIDEO);

        HashMap<String,TrackFormat> trackMap = new HashMap<>();
        for(int i=0;i<videoTracks.size();i++) {
            trackMap.put(videoTracks.get(i).getTrackName(),videoTracks.get(i));
        }

        int index = 0;
        int selectedIndex = 0;
        for (String trackKey : trackMap.keySet()) {
            trackNames.add(trackKey);

            // The current track's row is pre-checked, and row 0 is checked when there is no
            // current track.
            if ((currentTrack != null)
                    && currentTrack.getTrackName().equals(trackKey))
                selectedIndex = index;

            index++;
        }


        if(videoTracks.size() > 0) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View customView = inflater.inflate(R.layout.custom_dialog, null);
            dialog.setView(customView);

            ListView trackVideoList = customView.findViewById(R.id.listView);

            trackVideoList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            trackVideoList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, trackNames));
            trackVideoList.setItemChecked(selectedIndex, true);

            trackVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String trackName = trackNames.get(i);
                    for (int j=0;j<videoTracks.size();j++){
                        if (videoTracks.get(j).getTrackName().equals(trackName)){
                            mPlayer.getTrackManager().switchTrack(TrackType.VIDEO,j);
                            break;
                        }
                    }
                    // alertDialog is assigned below before the dialog is shown, so it refers to
                    // this dialog when a row is tapped.
                    alertDialog.dismiss();
                }
            });
        }else{
            dialog.setMessage("Unable to change the quality for this video");
            dialog.setNeutralButton("Okay", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position) {
                    dialogInterface.dismiss();
                }
            });
        }

        alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * An out-of-range index or a missing group does nothing, which is how ENDED on the last video
     * stops. Otherwise the old video's watch time is reported first. For non-full members a paid
     * video opens the subscribe screen instead, leaving currentVideoIndex unchanged.
     */
    public void playVideo(int index){ //play from list
        LogHelper.debug("Video Index "+index);
        if (index >= 0
                && videoHolder != null
                && videoHolder.selectedGroupVideos != null
                && index < videoHolder.selectedGroupVideos.size()){

            trackMediaStop();

            videoItem = videoHolder.selectedGroupVideos.get(index);
            // if not full member
            if (isDemoUserOrExpired){
                if (!videoItem.freeVideo) {
                    Intent intent = new Intent(getActivity(), SubscribeActivity.class);
                    startActivityForResult(intent, 10);
                    return;
                }
            }

            //set current video index
            currentVideoIndex = index;

            //update to upcoming first item list
            if (selectedVideoCallback != null){
                selectedVideoCallback.selectedVideo(videoItem);
            }

            changeMedia();

            updateVODList(videoItem.getId());
        }
    }

    /**
     * Asks for a token with changeMedia true, which reuses a configured player or builds one, then
     * updates the header for the new videoItem.
     */
    private void changeMedia(){
        connGetKSession(true);
        updateVideoTitle();
    }

    /**
     * Pauses through the media control and resets the player. It requires that control to exist
     * whenever mPlayer is set.
     */
    private void stopVideo(){
        if (mPlayer != null){
            mPlayer.getMediaControl().pause();
            mPlayer.resetPlayer();
        }
    }

    public void reinitMPlayer(){
        getPlayer(false);
    }

    /**
     * Alternates between landscape and portrait requests using mFullScreen alone, then flips the
     * flag. Example: true requests landscape and stores false.
     */
    public void setFullScreen( boolean setFullScreen ) {
        if (mFullScreen) {
            Log.v("FullScreen", "-----------Set full screen SCREEN_ORIENTATION_LANDSCAPE------------");
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mFullScreen = false;
        }else{
            Log.v("FullScreen", "-----------Set small screen SCREEN_ORIENTATION_PORTRAIT------------");
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mFullScreen = true;
        }
    }

    /**
     * Names the other device by brand, or by model when the name is empty. Continue keeps the
     * other device playing: it hides the player, stops polling and hides the shared audio view.
     * Watch on phone shows the player, registers this device, which builds the player if needed,
     * and restarts the poll.
     */
    public void showDeviceAlert(DeviceModel deviceModel){
        LogHelper.debug("[Device Checking] Device Check Click");
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        LayoutInflater deviceInflater = getActivity().getLayoutInflater();
        View customView = deviceInflater.inflate(R.layout.layout_check_device, null);
        dialog.setView(customView);

        TextView deviceNameTextField = customView.findViewById(R.id.device_name);
        if (deviceModel != null) {
            LogHelper.debug("brand name: " + deviceModel.getDevice_name());
            if (deviceModel.getDevice_name() != null &&
                    deviceModel.getDevice_name().length() > 0) {
                deviceNameTextField.setText(deviceModel.getDevice_name());
            } else {
                deviceNameTextField.setText(deviceModel.getDevice_model());
            }
        }

        Button continueBtn = customView.findViewById(R.id.device_continue);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    aq.id(R.id.player).invisible();
                    stopRepeatingTask();
                    callback.actionCallBack(ACTION_TYPE.HIDE_PROGRESS);

                    if (Singleton.getInstance().getkAudioVideoView() != null){
                        Singleton.getInstance().getkAudioVideoView().getAudioView().setVisibility(View.GONE);
                    }
                }
            }
        });

        Button watchOnPhoneBtn = customView.findViewById(R.id.device_watch_on_phone);
        watchOnPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switch playback to this device
                aq.id(R.id.player).visible();
                connGetUpdateDevice();
                startRepeatingTask();
                alertDialog.dismiss();
            }
        });

        alertDialog = dialog.create();
        alertDialog.show();

        callback.actionCallBack(ACTION_TYPE.HIDE_PROGRESS);
    }

    /**
     * On-demand only. It shows the more-info toggle, and a second tap while expanded collapses
     * through lessInfo.
     */
    public void moreInfo(){
        if (isLiveStream)
            return;

        moreInfo.setVisibility(View.VISIBLE);
        border2.setVisibility(View.VISIBLE);
        moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTextViewClicked) {
                    lessInfo();
                } else {
                    // expand the video info
                    moreInfo.setVisibility(View.GONE);
                    border.setVisibility(View.GONE);
                    videoInfo.setVisibility(View.VISIBLE);
                    videoInfo.setMaxLines(Integer.MAX_VALUE);
                    lessInfo();
                    isTextViewClicked = true;
                }
            }
        });
    }

    /**
     * Arms the two ways to collapse, the less button and a tap on the text. Both hide the info,
     * reset the flag and call moreInfo to rebind the expand button.
     */
    public void lessInfo() {
        lessInfo.setVisibility(View.VISIBLE);
        lessInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoInfo.setMaxLines(0);
                lessInfo.setVisibility(View.GONE);
                videoInfo.setVisibility(View.GONE);
                isTextViewClicked = false;
                moreInfo();
            }
        });

        videoInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            // collapse and hide the video info
            public void onClick(View v) {
                videoInfo.setMaxLines(0);
                lessInfo.setVisibility(View.GONE);
                videoInfo.setVisibility(View.GONE);
                isTextViewClicked = false;
                moreInfo();
            }
        });
    }

    /**
     * Landscape stretches the player container to fill the screen and hides the info, list and
     * reminder sheet. Portrait sizes the container from the screen width's aspect ratio, or a
     * fixed dimension without a context, shows the list, shows the info container once the
     * schedule is loaded, and rebuilds the grouped list.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // set it to full screen
            paramsNotFullscreen = (RelativeLayout.LayoutParams) aq.id(R.id.player_container).getView().getLayoutParams();
            RelativeLayout.LayoutParams params;
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            if (aq.id(R.id.player_container).getView() != null) {
                aq.id(R.id.player_container).getView().setLayoutParams(params);
            }

            aq.id(R.id.fullscreen_icon).image(R.drawable.ic_fullscreen_exit_white_36dp);

            aq.id(R.id.video_info_container).invisible();
            aq.id(R.id.listContainer).invisible();
            aq.id(R.id.liveFragmentReminderContainer).invisible();

        }else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // size the player to the screen aspect ratio
            if (aq.id(R.id.player_container).getView() != null) {

                int parentHeight = 0;

                if (getContext() != null) {
                    parentHeight = ConstantHelper.getAspectRatioHeight(ConstantHelper.screenWidth(getContext()));
                }else{
                    parentHeight = getResources().getDimensionPixelSize(R.dimen.top_pick_video_h);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, parentHeight);
                aq.id(R.id.player_container).getView().setLayoutParams(params);
            }

            aq.id(R.id.fullscreen_icon).image(R.drawable.ic_fullscreen_white_36dp);
            if (upComingVideoLoaded) {
                aq.id(R.id.video_info_container).visible();
            }

            aq.id(R.id.listContainer).visible();

            setupList();

        }
    }

    boolean videoLoaded = false;
    boolean isChromeCasting = false;
    boolean autoPlayAudio = false;

    /**
     * PAUSED shows play and reports watch time. PLAYING shows pause, starts the live timer and
     * settles conflicts with shared audio. ENDED advances the on-demand playlist. READY joins an
     * active cast session or enables the tap area. LOADED allows casting and freezes the player
     * when the activity is not visible.
     */
    @Override
    public void onKPlayerStateChanged(PlayerViewController player, KPlayerState state) {

        LogUtils.LOGD(ShareStrategyFactory.TAG, "KPlayer State Changed" + state.toString());
        // Refreshes the time labels and seek bar on every state. The -1 arguments reset the
        // watch-time baselines.
        updatePlayerProgress(-1,-1);

        // A pause is handled only after playback has moved past position 0.
        if (state == KPlayerState.PAUSED && player.getCurrentPlaybackTime() > 0) {
            aq.id(R.id.play_icon).image(R.drawable.ic_play_arrow_white_36dp);

            updateVideoController(true);
            if (isChromeCasting){
                chromeCastIsPlaying = false;
            }
            trackMediaStop();
        }
        else if (state == KPlayerState.PLAYING ){
            if (isChromeCasting){
                chromeCastIsPlaying = true;
            }
            updateVideoControllerVisible(player);
            if (callback != null) {
                callback.actionCallBack(ACTION_TYPE.HIDE_PROGRESS);
            }

            aq.id(R.id.play_icon).image(R.drawable.ic_pause_white_36dp);

            if (isLiveStream){
                startDurationTrackingTimer();
            }

            // If shared audio is playing, casting stops the audio, and local playback pauses the
            // video instead, so only one of them plays.
            if (Singleton.getInstance().isAudioPlaying()){
                if (chromeCastIsPlaying){
                    LogHelper.debug("stop audio if chrome casting");
                    Singleton.getInstance().getkAudioVideoView().changeAudioStatus(false,getActivity());
                }
                else {
                    mPlayer.getMediaControl().pause();
                    if (aq != null) {
                        aq.id(R.id.play_icon).image(R.drawable.ic_play_arrow_white_36dp);
                    }
                    updateVideoController(true);
                }
            }else{
                updateVideoController(true);
                updateIcon();
            }

            // The restart flag from the arguments pauses the video on its first PLAYING and is
            // cleared, so later plays are not affected.
            if (autoPlayAudio){
                LogHelper.debug("auto play audio!");
                mPlayer.getMediaControl().pause();
                if (aq != null) {
                    aq.id(R.id.play_icon).image(R.drawable.ic_play_arrow_white_36dp);
                }
                updateVideoController(true);
                autoPlayAudio = false;

                if (Singleton.getInstance().getkAudioVideoView() != null
                && !Singleton.getInstance().isAudioPlaying()){
                    Singleton.getInstance().getkAudioVideoView().changeAudioStatus(false,getActivity());
                }
            }
        }
        else if (state == KPlayerState.ENDED){
            LogHelper.debug("video ended!  = "+player.getCurrentPlaybackTime());

            if (isChromeCasting){
                chromeCastIsPlaying = false;
            }

            // stop tracking first
            trackMediaStop();

            aq.id(R.id.play_icon).image(R.drawable.ic_play_arrow_white_36dp);

            // Only on-demand mode advances. playVideo ignores an index past the end, so the last
            // video stops there.
            if (!isLiveStream) {
                isVodPlayerClick = true;
                LogHelper.debug("check vod click 4");
                playVideo(currentVideoIndex+1);
            }

        }
        else if (state == KPlayerState.READY){

            updateVideoControllerVisible(player);
            if (callback != null) {
                callback.actionCallBack(ACTION_TYPE.HIDE_PROGRESS);
            }
            updateVideoController(true);

            // Not casting yet: a session already connected is joined now. Without one, the tap
            // area that shows the controls is enabled.
            if (!isChromeCasting) {
                // check whether have active chrome cast device, if yes, set the chromecast
                CastContext context = CastContext.getSharedInstance(this.getContext());
                SessionManager sessionManager = context.getSessionManager();
                if (sessionManager.getCurrentCastSession() != null
                && sessionManager.getCurrentCastSession().isConnected()) {
                    LogHelper.debug("resume chrome cast from suspended!");
                    setupKalturaCastProvider(true);
                }else {
                    aq.id(R.id.player_view_clicker).visible();
                }
            }
            else {
                if (chromeCastResume) {
                    LogHelper.debug("resume chrome cast!");
                    chromeCastResume = false;
                    setupKalturaCastProvider(true);
                }
            }
        }
        else if (state == KPlayerState.LOADED){
            videoLoaded = true;
            LogHelper.debug("finish loaded player");
            if (getActivity() instanceof MainActivity){
                // Only MainActivity hosts are checked. Another host never freezes here.
                if (!((MainActivity)getActivity()).activityVisible){
                    LogHelper.debug("background mode, stop player!");
                    player.freeze();
                }
            }
        }
    }

    @Override
    public void onKPlayerError(PlayerViewController player, KPError error) {
        LogUtils.LOGD(ShareStrategyFactory.TAG, "onKPlayerError Error Received:" + error.getErrorMsg());
    }

    @Override
    public void onKPlayerPlayheadUpdate(PlayerViewController player, long timeMilli) {
    }

    /**
     * The player's WebView is visible only while casting and invisible during local playback.
     */
    private void updateVideoControllerVisible(PlayerViewController player) {
        if (isChromeCasting) {
            player.mWebView.setVisibility(View.VISIBLE);
        } else {
            player.mWebView.setVisibility(View.INVISIBLE);
        }
    }

    // for hide and show play button
    private void updateVideoController(boolean show){
        // While casting this does nothing, and setupKalturaCastProvider manages the controls
        // instead.
        if (isChromeCasting) return;

        if (show){

            if (!isLiveStream) {
                if (videoItem != null && !videoItem.isPromo)
                    aq.id(R.id.back_icon).visible();
            }

            aq.id(R.id.top_right_container).visible();
            aq.id(R.id.player_control_container).visible();
        }else{

            if (!isLiveStream)
                aq.id(R.id.back_icon).gone();

            aq.id(R.id.top_right_container).gone();
            aq.id(R.id.player_control_container).gone();
        }
    }

    //for playback time noti
    double totalWatchMinute = 0;
    /**
     * Takes two positions in ms. The timer passes each stored value plus 200, and other callers
     * pass -1. Steps under one second count as watched time. Example: stored 1000 and argument
     * 1200 add 0.2 s. A -1 call then gives 1.201 s, which is skipped, and resets the stored value
     * to -1, so the next tick passes 199 and adds 0.2 s again.
     */
    private void updatePlayerProgress(long previousDuration, long previousDurationForTracking) {
        if (mPlayer == null) return;

        if (!isChromeCasting){
            if (getActivity() != null
            && getActivity() instanceof CustomActivity){
                CustomActivity customActivity = (CustomActivity) getActivity();
                LogHelper.debug("check activity visible = "+customActivity.activityVisible);
                if (!customActivity.activityVisible){
                    LogHelper.debug("stop player!");
                    mPlayer.freeze();
                }
            }
        }

        // While openedCTA is set, every refresh freezes the player.
        if (openedCTA){
            LogHelper.debug("stop player!");
            mPlayer.freeze();
        }

        // Reads duration and position from the media control, which must exist while mPlayer is
        // set.
        long totalDuration = mPlayer.getMediaControl().getDuration();
        long currentDuration = mPlayer.getMediaControl().getCurrentPosition();

        aq.id(R.id.current_duration).getTextView().setText(""+ ConstantHelper.milliSecondsToTimer(currentDuration));
        aq.id(R.id.total_duration).getTextView().setText(""+ConstantHelper.milliSecondsToTimer(totalDuration));

        double incremementSecond = (double) Math.abs(this.previousDuration - previousDuration)/ (double) 1000;
        //tracking second
        double incremementSecondTracking = (double) Math.abs(this.previousDurationForTracking - previousDurationForTracking)/ (double) 1000;
        if (incremementSecondTracking < 1){ // 1s adjusment
            // for chrome cast tracking
            if (isChromeCasting) {
                totalWatchedChromeCastTracking += incremementSecondTracking;
                LogHelper.debug("total watched chrome cast time 2 = " + totalWatchedChromeCastTracking + " : " + incremementSecondTracking);
            }else {
                totalWatchedTracking += incremementSecondTracking;
                LogHelper.debug("total watched time 2 = " + totalWatchedTracking + " : " + incremementSecondTracking);
            }
        }

        this.previousDurationForTracking = previousDurationForTracking;

        // For non-full members the same sub-second steps add to totalWatchMinute. previousDuration
        // only advances inside this branch, so it stops moving once ctaPopuped is set.
        if (isDemoUserOrExpired && !ctaPopuped && previousDuration > 0){

            //should be 1 second rendering
            if (incremementSecond < 1){ // 1s adjusment
                totalWatchMinute += incremementSecond;
                callCTA();
            }

            this.previousDuration = previousDuration;
        }

        // Promo clips restart in their last second. Example: total 30000 and current 29500 leave
        // 500 ms, which triggers replay. A remaining time of 0 does not.
        if (isPromo){
            long remainingDuration = totalDuration - currentDuration;

            if (remainingDuration < 1000
                    && remainingDuration > 0){
                mPlayer.getMediaControl().replay();
            }
        }

        mSeekBar.setProgress(ConstantHelper.getProgressPercentage(currentDuration, totalDuration));
    }

    /**
     * Baselines for the two step calculations in updatePlayerProgress. Each timer tick adds 200 to
     * both.
     */
    long previousDuration = 0;
    long previousDurationForTracking = 0;


    public void saveWatchedMinute(){

        if (isDemoUserOrExpired){

            if (!isFragmentSafe()) return;
        }
    }

    private boolean callCTA(){
        return false;
    }

    /**
     * Removing first keeps at most one pending tick on mHandler, so repeated calls do not stack
     * timers.
     */
    private void startDurationTrackingTimer(){
        mHandler.removeCallbacks(updateLiveStreamWatchedTime);
        mHandler.postDelayed(updateLiveStreamWatchedTime, 200);
    }

    /**
     * Restarts the tick and queues the controller hide 3 s later, replacing any earlier hide
     * request.
     */
    public void updateIcon() {
        startDurationTrackingTimer();
        mHandler.removeCallbacks(mUpdateIconTask);
        mHandler.postDelayed(mUpdateIconTask, 3000);
    }

    /**
     * Posted for 5 s when the cast provider is first attached, so the spinner closes even if no
     * state change hides it. onPause removes it.
     */
    private Runnable closeProgressTimer = new Runnable() {
        public void run() {
            if (callback != null) {
                callback.actionCallBack(ACTION_TYPE.HIDE_PROGRESS);
            }

         }
    };

    /**
     * Each tick advances both baselines by 200 ms, and it reschedules only while the cast receiver
     * or the local media control reports playing.
     */
    private Runnable updateLiveStreamWatchedTime = new Runnable() {
        public void run() {
            updatePlayerProgress(previousDuration + 200, previousDurationForTracking + 200);
            // restart if playing
            if ((isChromeCasting && chromeCastIsPlaying == true)
                || (mPlayer != null && mPlayer.getMediaControl() != null && mPlayer.getMediaControl().isPlaying() == true)) {
                startDurationTrackingTimer();
            }
         }
    };

    /**
     * Runs 3 s after a tap on the player: the controls hide while playing and stay while paused.
     */
    private Runnable mViewRunnable = new Runnable() {
        public void run() {
            if (mPlayer == null
                    || mPlayer.getMediaControl() == null){
                return;
            }

            if (mPlayer.getMediaControl().isPlaying()){
                updateVideoController(false);
            }else{
                updateVideoController(true);
            }
            isPlayerClick = false;
        }
    };

    private Runnable mUpdateIconTask = new Runnable() {
        public void run() {
            updateVideoController(false);
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Freezes playback while the thumb is dragged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mPlayer != null){
            mPlayer.freeze();
        }
    }

    /**
     * Converts the bar's progress back into a position in ms for this duration, seeks there and
     * refreshes the labels.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mPlayer != null){
            int totalDuration = mPlayer.getMediaControl().getDuration();

            //get the current position
            int currentPosition = ConstantHelper.progressToTimer(seekBar.getProgress(), totalDuration);

            // forward or backward to certain seconds
            LogHelper.debug("scroll to position = "+currentPosition);
            mPlayer.getMediaControl().seek(currentPosition);

            updatePlayerProgress(-1, -1);
        }
    }



    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * The host must be a CustomActivity, because the cast on this line fails for any other
     * activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (CustomActivity) activity;
    }

    /**
     * Listeners are added before super.onStart, and onStop removes the same pair.
     */
    @Override
    public void onStart() {
        CastContext castContext = CastContext.getSharedInstance(this.getContext());
        castContext.getSessionManager().addSessionManagerListener(
                mSessionManagerListener, CastSession.class);
        
        if (mCastProvider != null){
            this.mCastProvider.addCastStateListener(mCastStateListener);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        CastContext castContext = CastContext.getSharedInstance(this.getContext());
        castContext.getSessionManager().removeSessionManagerListener(
                mSessionManagerListener, CastSession.class);
        if (mCastProvider != null){
            this.mCastProvider.removeCastStateListener(mCastStateListener);
        }
        super.onStop();
    }

    /**
     * If casting was on but the session is now missing, disconnected or disconnecting, the player
     * is switched back to local playback.
     */
    @Override
    public void onResume() {
        super.onResume();

        LogHelper.debug("[Fragment] onResume getDevice");

        resumePlayer();

        if (isChromeCasting) {
            CastContext context = CastContext.getSharedInstance(this.getContext());
            if (context != null) {
                SessionManager sessionManager = context.getSessionManager();
                if (sessionManager.getCurrentCastSession() == null
                        || sessionManager.getCurrentCastSession().isDisconnected()
                        || sessionManager.getCurrentCastSession().isDisconnecting()) {
                    LogHelper.debug("chrom cast disconnected!");
                    setupKalturaCastProvider(false);
                }
            }
        }
    }

    /**
     * Without a live cast session, local playback pauses, the poll stops and the server is told
     * this device stopped playing. With a session, the receiver keeps playing. The pending
     * progress close is always cancelled.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogHelper.debug("on pause!");
        // check whether chrome cast is terminated
        CastContext context = CastContext.getSharedInstance(this.getContext());
        if (context != null) {
            SessionManager sessionManager = context.getSessionManager();
            if (sessionManager.getCurrentCastSession() == null
                    || sessionManager.getCurrentCastSession().isDisconnected()
                    || sessionManager.getCurrentCastSession().isDisconnecting()) {
                LogHelper.debug("chrome cast disconnected!");
                // stop current player first
                if (mPlayer != null && mPlayer.getMediaControl() != null){
                    mPlayer.getMediaControl().pause();
                }

                stopRepeatingTask();
                connGetUpdateStatus(false);
            }
        }

        if (mHandler != null){
            mHandler.removeCallbacks(closeProgressTimer);
        }
    }

    /**
     * The title check is always removed. Live mode without casting also gives up the device slot,
     * stops the poll and removes the player. On-demand or casting screens keep the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mUpdateTitleHandler.removeCallbacks(mUpdateTitleTask);

        if (isChromeCasting == false && isLiveStream) {
            stopRepeatingTask();
            connGetUpdateStatus(false);
            killPlayer();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Binds the share icon to the given item at call time, so a later call replaces the earlier
     * binding.
     */
    public void share(final VideoModel videoItem){
        aq.id(R.id.live_share_icon).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.shareVideo(videoItem,isLiveStream);
            }
        });
    }

    /**
     * The mini-controller opens the live or on-demand expanded controls screen, depending on mode.
     * The cast button is hidden for non-full members and wired to the cast framework for full
     * members.
     */
    public void setupChromeCast(){

        // chrome cast layout
        aq.id(R.id.cast_mini_controller).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogHelper.debug("cast clicked!");
                Intent intent;
                if (isLiveStream) {
                    intent = new Intent(getActivity(), ExpandedControlsLiveActivity.class);
                }else{
                    intent = new Intent(getActivity(), ExpandedControlsActivity.class);
                }
                startActivity(intent);
            }
        });


        mMediaRouteButton = (MediaRouteButton) aq.id(R.id.chrome_cast_icon).getView();
        if (isDemoUserOrExpired){
            mMediaRouteButton.setVisibility(View.GONE);
        }else{
            mMediaRouteButton.setVisibility(View.VISIBLE);
            CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(), mMediaRouteButton);
        }
    }

    /**
     * True only while casting and the receiver reports PLAYING. It keeps the watch-time tick alive
     * when the local media control is idle during casting.
     */
    private boolean chromeCastIsPlaying = false;

    /**
     * Records the casting flag even when there is no player or provider, but applies UI and
     * provider changes only when both exist. Turning on locks portrait, sets the other mode's kill
     * flag and attaches the provider once, guarded by castProviderSet. Turning off clears the
     * flag, restores sensor orientation and the local controls.
     */
    private void setupKalturaCastProvider(boolean active) {
        isChromeCasting = active;
        chromeCastIsPlaying = false;
        if (mPlayer != null &&
                mCastProvider != null) {

            if (active) {

                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // for vod and live stream auto kill chrome cast
                if (!isLiveStream) {
                    streamNeedKill = true;
                }
                else {
                    vodNeedKill = true;
                }

                aq.id(R.id.player_view_clicker).gone();
                aq.id(R.id.player_control_container).gone();

                if (!isLiveStream) {
                    aq.id(R.id.back_icon).visible();
                }
                aq.id(R.id.top_right_container).visible();

                if (castProviderSet == false) {
                    if (mHandler != null) {
                        mHandler.postDelayed(closeProgressTimer, 5000);
                    }

                    callback.actionCallBack(ACTION_TYPE.SHOW_PROGRESS);

                    mPlayer.setCastProvider(mCastProvider);
                    castProviderSet = true;

                    //update chrome cast title
                    aq.id(R.id.castDeviceName).text(CastContext.getSharedInstance(this.getContext()).getSessionManager().getCurrentCastSession().getCastDevice().getFriendlyName());
                    aq.id(R.id.cast_mini_controller).visible();
                }
            } else {
                aq.id(R.id.cast_mini_controller).gone();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                //vod and live already kill it, set false
                if (!isLiveStream){
                    streamNeedKill = false;
                }
                else {
                    vodNeedKill = false;
                }

                castProviderSet = false;
                aq.id(R.id.player_view_clicker).visible();
                updateVideoController(true);
            }

            CustomAnalytics.trackContent(getContext(),isLiveStream?firstItem:videoItem,isChromeCasting);

            updateVideoControllerVisible(mPlayer);
        }
    }

    /**
     * Looks up or reloads the player view, applies the config, wires the listeners and publishes
     * the player to MainActivity and the shared audio view. Exceptions from these steps are
     * printed and the player is still returned.
     */
    private PlayerViewController getPlayer(boolean activeChromeCasting) {

        setupPlayer();
        try {
            setupPlayerConfig(activeChromeCasting);
            initPlayerEvent();
            MainActivity.mainPlayer = mPlayer;

            Singleton.getInstance().getkAudioVideoView().linkRelatedPlayer(mPlayer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mPlayer;
    }

    /**
     * Set when the cast provider is attached and cleared when casting turns off, so repeated
     * CONNECTED or READY events attach it only once.
     */
    boolean castProviderSet = false;

    /**
     * The config is built from the current videoItem and ks. The first call initialises the player
     * and later calls change its configuration, and both are followed by a reset.
     */
    private void setupPlayerConfig(boolean activeChromeCasting) {
        //init option
        KPPlayerConfig config = ConstantHelper.generateConfig(getActivity(),videoItem,ks,activeChromeCasting);

        if (mPlayer.getConfig() == null) {
            mPlayer.initWithConfiguration(config);
        } else {
            mPlayer.changeConfiguration(config);
        }
        
        LogHelper.debug("[setupPlayerConfig] reset");
        if (mPlayer!=null)
            mPlayer.resetPlayer();
    }

    /**
     * Only a null reference triggers a lookup, so a player kept across videos is reused as it is.
     */
    private void setupPlayer() {
        if (mPlayer == null) {

            mPlayer = mFragmentView.findViewById(R.id.player);
            mPlayer.loadPlayerIntoActivity(getActivity());
        }
    }

    /**
     * Registers this fragment for error, playhead and state events. A tap on the player view shows
     * the controls, restarts the watch-time tick and schedules mViewRunnable 3 s later.
     */
    private void initPlayerEvent() {
        if (mPlayer == null) {
            setupPlayer();
        }

        // set the callback listener
        mPlayer.setOnKPErrorEventListener(this);
        mPlayer.setOnKPPlayheadUpdateEventListener(this);
        mPlayer.setOnKPStateChangedEventListener(this);

        // toggle the player view click
        aq.id(R.id.player_view_clicker).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogHelper.debug("[Video][mPlayer] click");

                updateVideoController(true);

                startDurationTrackingTimer();

                isPlayerClick = true;
                mViewHandler.removeCallbacks(mViewRunnable);
                mViewHandler.postDelayed(mViewRunnable, 3000);
            }
        });
    }

    /**
     * Stops any pending poll first, so only one poll chain runs, then posts the first check after
     * mInterval.
     */
    public void startRepeatingTask() {
        LogHelper.debug("[Live Video] start repeat device check task...");
        stopRepeatingTask();
        if (mRepeatHandler == null){
            mRepeatHandler = new Handler();
        }
        mRepeatHandler.postDelayed(getDeviceStatus, mInterval);
    }

    public void stopRepeatingTask() {
        LogHelper.debug("[Live Video] stop repeat device check task...");
        if (mRepeatHandler != null){
            mRepeatHandler.removeCallbacks(getDeviceStatus);
        }
    }

    /**
     * Each run makes a background device check and reposts itself, so the chain continues until
     * stopRepeatingTask removes it.
     */
    private Runnable getDeviceStatus = new Runnable() {
        @Override
        public void run() {
            connGetDeviceList(true);
            mRepeatHandler.postDelayed(getDeviceStatus, mInterval);
        }
    };

    // tracking for total watched
    private double totalWatchedTracking = 0;
    /**
     * Filled only while isChromeCasting is true, and reported separately from local time.
     */
    private double totalWatchedChromeCastTracking = 0;
    /**
     * Reports local and cast watch time separately, each only when above zero, then resets it to
     * zero. Live mode reports the on-air item when there is one. Without a player or media control
     * nothing is reported and the counters keep their totals.
     */
    public void trackMediaStop()
    {
        if (mPlayer == null
                || mPlayer.getMediaControl() == null)
            return;

        VideoModel currentVideoItem = videoItem;
        if (isLiveStream && firstItem != null){
            currentVideoItem = firstItem;
        }

        if (totalWatchedTracking > 0){
            CustomAnalytics.trackMediaStop(getContext(), currentVideoItem, mPlayer.getCurrentPlaybackTime(), totalWatchedTracking, false);
            totalWatchedTracking = 0;
        }
        if (totalWatchedChromeCastTracking > 0){
            CustomAnalytics.trackMediaStop(getContext(), currentVideoItem, mPlayer.getCurrentPlaybackTime(), totalWatchedChromeCastTracking, true);
            totalWatchedChromeCastTracking = 0;
        }
    }

    // live stream will update in here
    public void updateLiveTitle(){

        // videoModel[1] is the next programme. Once its start time has passed, the on-air item's
        // watch time is reported, it is dropped, and the header and schedule are rebuilt. Example:
        // at 11:01, [news 10:00, match 11:00] becomes [match]. One item moves per call, the next
        // check runs 60 s later, and with fewer than two items no further check is queued.
        if (videoModel != null &&
        videoModel.size() > 1) {

            Date now = new Date();
            long currentTime = now.getTime();
            long firstVideoItemTime = ConstantHelper.convertStringToTime(videoModel.get(1).getVideoDate(),videoModel.get(1).getVid_gmt());

            LogHelper.debug("Current time and first item time:" + currentTime + " vs " + firstVideoItemTime);
            LogHelper.debug("First video item :" + videoModel.get(1).getVideoTitleLine());

            if (firstVideoItemTime < currentTime){

                LogHelper.debug("need to track media stop first!");

                // tracking
                trackMediaStop();

                videoModel.remove(0);

                updateFirstItem();

                // update schedule list
                setupScheduleList(false);
            }

            updateLiveTitleTask(60000);
        }

        if (upcomingAdapter != null){
            upcomingAdapter.updateList();
        }
    }

    /**
     * Posted by updateLiveTitleTask and removed in onDestroy.
     */
    Runnable mUpdateTitleTask = new Runnable() {
        @Override
        public void run() {
            LogHelper.debug("[Upcoming] check/update live title");
            updateLiveTitle();
        }
    };

    /**
     * Posts without removing an earlier post, so each call queues another check. onDestroy removes
     * all pending ones at once.
     */
    public void updateLiveTitleTask(long delayMillis){
        if (mUpdateTitleHandler == null){
            mUpdateTitleHandler = new Handler();
        }

        mUpdateTitleHandler.postDelayed(mUpdateTitleTask,delayMillis);
    }

    private void setupUpcoming(){
    }
}
