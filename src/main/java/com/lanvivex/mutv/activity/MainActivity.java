/*
 * Hosts one content area and a bottom tab bar, and swaps screens into that area by an integer
 * index through switchFragment. Tab clicks, back presses, fragment callbacks and lifecycle
 * restores all go through that method. The current index lives in selectedFragment. storeLastPick
 * copies it into a per-tab slot chosen by currentPos, so each tab reopens where it was left, and
 * switchBack maps each inner index to its parent. On landscape tablets, the feedback, upcoming,
 * login, profile and password screens open as dialog fragments over the current screen instead.
 * The activity also handles member login over HTTP followed by profile and settings fetches,
 * forgot-password requests, sharing, reminders, profile photo picking with EXIF rotation and
 * runtime permissions, and subscription results, while following Google Cast sessions.
 */
package com.lanvivex.mutv.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidquery.AQuery;
import com.gigya.android.sdk.network.GigyaError;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.kaltura.playersdk.KPPlayerConfig;
import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.casting.KCastDevice;
import com.kaltura.playersdk.casting.KCastProviderV3Impl;
import com.kaltura.playersdk.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.SignUpActivity;
import com.lanvivex.mutv.SubscribeActivity;
import com.lanvivex.mutv.adapter.ShareAdapter;
import com.lanvivex.mutv.adapter.UpcomingAdapter;
import com.lanvivex.mutv.connection.CustomHttpClient;
import com.lanvivex.mutv.databinding.CustomAlertDialogBinding;
import com.lanvivex.mutv.fragment.EditProfileDialogFragment;
import com.lanvivex.mutv.fragment.EditProfileFragment;
import com.lanvivex.mutv.fragment.FeedbackDialogFragment;
import com.lanvivex.mutv.fragment.FeedbackFragment;
import com.lanvivex.mutv.fragment.LiveFragment;
import com.lanvivex.mutv.fragment.LoginDialogFragment;
import com.lanvivex.mutv.fragment.LoginFragment;
import com.lanvivex.mutv.fragment.SSOResetPasswordDialogFragment;
import com.lanvivex.mutv.fragment.SSOResetPasswordFragment;
import com.lanvivex.mutv.fragment.SSOResetPasswordSuccessDialogFragment;
import com.lanvivex.mutv.fragment.SSOResetPasswordSuccessFragment;
import com.lanvivex.mutv.fragment.SettingFragment;
import com.lanvivex.mutv.fragment.TopPickFragment;
import com.lanvivex.mutv.fragment.UpcomingDialogFragment;
import com.lanvivex.mutv.fragment.UpcomingFragment;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.holder.SessionHolder;
import com.lanvivex.mutv.interfaces.ActionCallback;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.interfaces.SelectedVideoCallback;
import com.lanvivex.mutv.interfaces.VideoCallBack;
import com.lanvivex.mutv.layout.NotificationAudioView;
import com.lanvivex.mutv.model.PartnerModel;
import com.lanvivex.mutv.model.ReminderModel;
import com.lanvivex.mutv.model.ShareModel;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.model.VideoHolderModel;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SQLHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.lanvivex.mutv.utils.Singleton;
import com.lanvivex.mutv.utils.XMLHelper;
import com.urbanairship.push.PushMessage;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Fragments are created with this activity passed as their callback, so their navigation requests
 * arrive in the ActionCallback, live-fragment and VideoCallBack methods below rather than being
 * handled by the fragments themselves.
 */
public class MainActivity extends CustomActivity implements ActionCallback, LiveFragment.OnFragmentInteractionListener,
        VideoCallBack
{
    /**
     * A static field, so every instance reads the same player. pauseMedia and playMedia do nothing
     * while it is null.
     */
    public static PlayerViewController mainPlayer;
    AQuery aq;
    private LiveFragment liveFragment;
    private TopPickFragment topPickFragment;
    /**
     * When set, playMedia applies this configuration to mainPlayer before starting. When null, the
     * player keeps whatever configuration it already has.
     */
    KPPlayerConfig cacheConfig = null;
    private CastContext mCastContext;
    private CastSession mCastSession;
    /**
     * Email shown by the reset-success screen, index 11. On phones ssoResetPassword fills it from
     * the login form. On tablets it must come through setSsoResetPasswordEmail.
     */
    private String ssoResetPasswordEmail = "";
    private GoogleApiClient client;
    /**
     * Read from a boolean resource, so the resource qualifiers decide it. When true, several
     * screens open as dialogs instead of replacing the content area.
     */
    boolean isTabletLand;
    /**
     * Set only on tablets while the subscribe activity is open. onResume returns early while it is
     * set, and the request-code-3 result clears it.
     */
    private boolean onSubscribeMode;
    private static final String TAG = "KalturaPlayer";
    ProgressDialog progressDialog;
    /**
     * Video list handed to the player screen built for index 6 or 8. The private openTopPickVideo
     * sets it just before that switch.
     */
    VideoHolderModel videoHolderCache;
    /**
     * Entry id taken from a push notification or from the Singleton. It is passed to the next
     * LiveFragment built for the live screen and then cleared, so only one live screen receives
     * it.
     */
    private String savedEntryID = null;
    /**
     * The push 'type' value. "1" makes onCreate open the on-demand tab after a short delay, and
     * runOnDemand clears it once that has happened.
     */
    private String savedJumpTab = null;
    /**
     * Extra from the launching intent. It is handed to the first LiveFragment built and then reset
     * to false, so later live screens do not restart audio.
     */
    private boolean restartAudioAndPlay = false;
    /**
     * Registered in onResume and removed in onPause, so cast session changes are only tracked
     * while this activity is in the foreground.
     */
    private final SessionManagerListener<CastSession> mSessionManagerListener = new MySessionManagerListener();

    /**
     * Which bottom tab updateTab draws as selected. currentPos holds the same choice as a number,
     * 0, 1 or 2, and is updated separately.
     */
    enum TABID
    {
        LIVE, ON_DEMAND, SETTINGS
    }

    /**
     * Transition used by swapFragment. SLIDE_LEFT brings the new screen in from the right for
     * forward moves, SLIDE_RIGHT is its mirror for returnToFragment, and DEFAULT, used for tab
     * changes, has no animation.
     */
    public enum AnimationType
    {
        DEFAULT, SLIDE_LEFT, SLIDE_RIGHT
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        LogHelper.debug("init Main activity! 4 this is tablet?");

        isTabletLand = getResources().getBoolean(R.bool.isTabletLand);
        // Turns on the player SDK's debug logging and WebView debugging on every creation of the
        // activity.
        LogUtils.enableDebugMode();
        LogUtils.enableWebViewDebugMode();

        setContentView( R.layout.activity_main );

        // Kept so hideSystemUI and showSystemUI can toggle fitsSystemWindows on the content root
        // when the orientation changes.
        decorActivity = findViewById(R.id.main_content_view);

        aq = new AQuery( this );

        // Restores the sponsor partner from shared preferences when the static session copy is
        // empty, for example after the process was recreated. Case 3 of switchFragment and
        // onVideoSelect both read its logo URL.
        if (SessionHolder.partner==null)
        {
            PartnerModel model =  SharedPrefHelper.with(this).getObject("SPONSOR",PartnerModel.class);
            if (model!=null) {
                SessionHolder.partner = model;
                LogHelper.debug("found partner! "+SessionHolder.partner.getLogoUrl());
            }
        }
        Bundle locExtras = getIntent().getExtras();
        if (locExtras!=null)
        {
            // A notification opened through the push library carries its payload in a nested
            // bundle under this key. Other launches put the same 'entryId' and 'type' keys
            // directly in the extras.
            Bundle urbanNotificationData = locExtras.getBundle("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE");
            if (urbanNotificationData!=null)
            {
                savedEntryID = urbanNotificationData.getString("entryId");
                savedJumpTab = urbanNotificationData.getString("type");
                LogHelper.debug("entry id from urban = "+savedEntryID);
                LogHelper.debug("jump tab from urban = "+savedJumpTab);
            }
            else {
                savedEntryID = locExtras.getString("entryId");
                savedJumpTab =locExtras.getString("type");
                LogHelper.debug("jump tab = "+savedJumpTab);
            }
            // The two push payload shapes are checked independently, so an intent that carries
            // both is reported to analytics twice.
            PushMessage pushMessageUrbanAirShip = locExtras.getParcelable("remoteNotificationUrban");
            if (pushMessageUrbanAirShip != null) {
                CustomAnalytics.trackPushnotification(this,pushMessageUrbanAirShip);
            }

            String jsonPushMessage = locExtras.getString("remoteNotification");
            if (jsonPushMessage != null) {
                CustomAnalytics.trackPushnotification(this,jsonPushMessage);
            }

            // getBoolean returns false when the extra is missing, so ordinary launches do not
            // restart audio.
            restartAudioAndPlay = locExtras.getBoolean("restartAudioAndPlay");
        }

        // Obtained before any listener is registered. onPause and dispatchKeyEvent use it without
        // a null check, while onResume does check it.
        mCastContext = CastContext.getSharedInstance(this);

        // From API 21 the status bar stops being translucent and gets an opaque black background.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorBlack));
        }

        // ADJUST_RESIZE shrinks the window when the soft keyboard opens. The layout listener below
        // relies on that to tell whether the keyboard is showing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);



        if (aq.id(R.id.main_content_view).getView()!=null) {

            aq.id(R.id.main_content_view).getView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            Rect r = new Rect();

                            // The visible display frame excludes the area covered by the keyboard,
                            // so r.bottom moves up while the keyboard is open.
                            aq.id(R.id.main_content_view).getView().getWindowVisibleDisplayFrame(r);



                            int heightView = aq.id(R.id.main_content_view).getView().getRootView().getHeight();

                            // Example: with a root height of 2000 px and a visible bottom of 1200
                            // px, heightDiff is 800. That is above 0.15 × 2000 = 300, so the
                            // bottom tab panel hides while typing. A gap of 100 px, such as a
                            // navigation bar, falls below the threshold and leaves the panel to
                            // the orientation rule.
                            int heightDiff = heightView - r.bottom;

                            Log.d(TAG, "keypadHeight = " + heightDiff);

                            // if more than 15% of the screen, its probably a keyboard...
                            try {
                            if (heightDiff > heightView * 0.15) {
                                aq.id(R.id.main_bottom_pannel).gone();


                            }
                            else
                            {
                                // Without a keyboard the panel follows the same rule as
                                // onConfigurationChanged: hidden in landscape, shown in portrait.
                                // This keeps a closing keyboard from bringing the panel back in
                                // landscape.
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                                {
                                    aq.id(R.id.main_bottom_pannel).gone();
                                }
                                else {
                                    aq.id(R.id.main_bottom_pannel).visible();
                                }
                            }
                            }
                            catch (Exception e )
                            {
                                e.printStackTrace();
                            }
                        }
                    });
        }


        // Nothing has created a LiveFragment yet on a new instance, so this path opens the live
        // screen. That screen is built with the entry id and audio flag read from the intent
        // above. The else branch and the resume below only act when a fragment already exists.
        if (liveFragment==null)
        {
            isPlayer = true;
            switchFragment(-1);
        }
        else {
            isPlayer = false;
            liveFragment.killPlayer();
        }


        if (!isPlayer)
        {
            liveFragment.resumePlayer();
        }

        setupTabClicks();

        setupHclWeb();

        // set open CTA

        int openTime = SharedPrefHelper.with(this).getInt("OPEN_CTA_COUNT",0);
        // Counts every creation of the activity under OPEN_CTA_COUNT. For example, a stored 4
        // becomes 5 and is written back asynchronously with apply.
        openTime++;
        SharedPrefHelper.with(this).addInt("OPEN_CTA_COUNT",openTime).apply();

        if (locExtras!=null)
        {
            if (locExtras.containsKey("CHECK_PROFILE"))
            {
                locExtras.getBoolean("CHECK_PROFILE");
            }

        }
        // The jump to on demand is posted 100 ms later instead of run inline, so it happens after
        // onCreate returns and after the live screen switch above has been committed.
        if (savedJumpTab!=null && savedJumpTab.equals("1"))
        {
            if (handler == null) {
                handler = new Handler();
            }

            handler.postDelayed(openVODrunnable, 100);
        }


        if (locExtras!=null)
        {
            if (locExtras.containsKey("jumpFragment"))
            {
                // jumpFragment 0 is sent by connGetUserSetting when it restarts the task after a
                // social login. It lands the user on the settings tab.
                int jumpFragment=locExtras.getInt("jumpFragment");

                if (jumpFragment==0)
                {
                    selectSettingTab();
                }
            }
        }

    }

    /**
     * Target of openVODrunnable. Clearing savedJumpTab keeps the push jump from being repeated.
     */
    private void runOnDemand()
    {
        topPickPressed();
        savedJumpTab = null;
    }

    /**
     * storeLastPick runs while currentPos still names the tab being left, so it files the visible
     * screen under that tab. The live polling task is then stopped and the main player paused,
     * unless casting, before settings opens at lastSetting.
     */
    private void selectSettingTab()
    {
        LogHelper.debug("setting click");
        storeLastPick();
        updateTab(TABID.SETTINGS);
        currentPos = 2;
        if (liveFragment!=null)
        {
            liveFragment.stopRepeatingTask();
        }

        pauseMedia();
        switchFragment(lastSetting, AnimationType.DEFAULT);

    }



    @Override
    public void onSaveInstanceState( Bundle savedInstanceState )
    {
        super.onSaveInstanceState( savedInstanceState );
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        savedInstanceState.putBoolean( "isPlayer", isPlayer );

    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState )
    {
        super.onRestoreInstanceState( savedInstanceState );
    }

    /**
     * Releases both players and drops the fragment references, so the next switch to live or to a
     * player builds new fragments. Called at the start of every accepted switchFragment and from
     * onDestroy.
     */
    private void killPlayer() {
        if (liveFragment!=null)
        {
            liveFragment.killPlayer();
            liveFragment = null;
        }

        if (topPickPlayFragment!=null)
        {
            topPickPlayFragment.killPlayer();
            topPickPlayFragment = null;
        }
    }

    /**
     * Tells the server play_status 0 when the activity is destroyed. The response is ignored.
     */
    private void updateDeviceStatus()
    {
        LogHelper.debug("[Activity Destroy] update device status 0");
        final RequestParams param = new RequestParams();
        param.put("play_status","0");
        ConnectionHolder.connUpdateDevice(this,param,new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object params) {


            }
        });

    }

    /**
     * Player screen for indexes 6 and 8. It is rebuilt on each switch to either index, and
     * itemClicked and onPause use it.
     */
    private LiveFragment topPickPlayFragment;

    /**
     * The forgot-password dialog currently shown. Its own button listeners read it when clicked,
     * and connForgetPassword dismisses it.
     */
    AlertDialog alertDialog;

    /**
     * Created lazily on the main thread by whichever path first posts a delayed runnable.
     * onDestroy removes both runnables from it.
     */
    Handler handler;

    /**
     * Set in onCreate. It is true when this instance had to open the live screen itself.
     */
    public boolean isPlayer;

    /**
     * Index of the screen in the content area: -1 live, 0 settings, 1 feedback, 2 on-demand list,
     * 3 upcoming, 4 login, 5 edit profile, 6 and 8 player, 9 to 11 password screens. It starts at
     * -2 so the first switch is never treated as a repeat. -99 is written just before a switch to
     * force the current screen to rebuild.
     */
    int selectedFragment = -2;

    /**
     * Programme shown by the upcoming screen. onVideoSelect replaces it before index 3 is opened.
     */
    VideoModel liveItem = new VideoModel(VideoModel.IS_LIVE);

    int prevFragCase = -2;

    /**
     * Selected tab: 0 live, 1 on demand, 2 settings. storeLastPick uses it to choose which of the
     * three last-index fields below to update.
     */
    int currentPos = 0;

    /**
     * Screen each tab reopens at. Live starts at the live screen, on demand at the list, and
     * settings at the settings screen.
     */
    int lastLive = -1;

    int lastTop = 2;

    int lastSetting = 0;

    /**
     * Last video and group position for the player opened from each tab. They are kept apart so
     * that switching tabs and back reopens the right video, and the player's selectedVideoCallback
     * keeps them current.
     */
    VideoModel selectedVODFromVOD = null;

    String groupPositionFromVOD = "";


    VideoModel selectedVODFromLive = null;

    String groupPositionFromLive = "";

    /**
     * Cached on-demand catalogue, filled by topPickPressed's fetch or by actionVideoCallBack. It
     * must be present before the on-demand tab opens or an entry id can be looked up.
     */
    VideoHolderModel savedVideoHolderModel = null;



    /**
     * Tablet edit-profile dialog, kept so the profile-update success alert can close it.
     */
    EditProfileDialogFragment editProfileDialog = null;

    /**
     * Set once a photo has been picked, and passed to every later edit-profile screen.
     */
    boolean changeImage = false;

    KCastProviderV3Impl mProvider;

    /**
     * Posted with a 100 ms delay from onCreate and onResume to open the on-demand tab after a push
     * jump.
     */
    Runnable openVODrunnable = new Runnable() {
        @Override
        public void run() {

            runOnDemand();
        }
    };

    /**
     * Calls updatePage with the index that is current when the runnable runs, not the one current
     * when it was posted.
     */
    Runnable updatePageRunnable = new Runnable() {
        @Override

        public void run() {

            LogHelper.debug("update page! = "+selectedFragment);
            updatePage(selectedFragment);


        }
    };

    /**
     * The same runnable is posted each time. A second post while one is still pending adds another
     * run instead of replacing the first.
     */
    void delayUpdate()
    {
        if (handler == null) {
            handler = new Handler();
        }

        handler.postDelayed(updatePageRunnable, 100);
    }

    /**
     * Back navigation uses SLIDE_RIGHT, the mirror of the forward transition.
     */
    @Override
    public void returnToFragment(int index)
    {

        switchFragment(index, AnimationType.SLIDE_RIGHT);

    }

    /**
     * Forward navigation uses SLIDE_LEFT.
     */
    public void switchFragment(int index)
    {
        switchFragment(index, AnimationType.SLIDE_LEFT);
    }

    /**
     * Returns at once when the requested index is already shown. Otherwise it releases the
     * players, hides the keyboard, records the outgoing screen for the current tab, then builds or
     * reuses the fragment for the index and queues the page update. An index without a case below
     * still becomes selectedFragment but changes nothing on screen.
     */
    private void switchFragment( int index, AnimationType animationType )
    {
        // avoid replace fragments
        if (selectedFragment==index)
        {
            LogHelper.debug("Same ID");
            return;
        }


        // Runs for every accepted switch, including the tablet cases that only open a dialog. Any
        // live or player fragment is therefore torn down before the new screen is chosen.
        killPlayer();

        closeKeyboard();
        // Must run before selectedFragment changes, so the outgoing index is the one recorded.
        storeLastPick();

        selectedFragment = index;

        Bundle args = new Bundle();

        switch (selectedFragment) {
            case -1: { // live
                // killPlayer above has already cleared liveFragment, so each switch to live builds
                // a new LiveFragment. The notification entry id and the audio restart flag are
                // consumed by exactly that one.
                if (liveFragment == null) {
                    liveFragment = LiveFragment.newInstance(this, this,true,savedEntryID,restartAudioAndPlay);
                    restartAudioAndPlay = false;
                }
                savedEntryID = null;

                swapFragment(liveFragment, animationType);

                CustomAnalytics.trackScreen(this, "Home");


                CustomAnalytics.trackAdjustScreen("j1hupz");
                break;
            }
            case 2: { // on demand list

                // The list fragment is reused across visits, so its state survives tab changes. A
                // login result from the subscribe page clears it to force a rebuild.
                if (topPickFragment == null) {
                    topPickFragment = TopPickFragment.newInstance(this, savedVideoHolderModel);
                }

                CustomAnalytics.trackScreen(this, "VOD list");

                CustomAnalytics.trackAdjustScreen("oab9dv");

                swapFragment(topPickFragment, animationType);

                break;
            }
            case 0: { // settings
                swapFragment(SettingFragment.newInstance(this), animationType);

                CustomAnalytics.trackScreen(this, "Settings");

                break;
            }
            case 1: { // feedback
                CustomAnalytics.trackScreen(this, "Send Feedback");

                // On tablets, feedback opens as a dialog over settings, so selectedFragment stays
                // at 0. The back-stack entry lets loginDialogDismiss pop the dialog later, and a
                // non-cancelable dialog can only be closed through the activity.
                if (isTabletLand) {
                    selectedFragment = 0;
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    FeedbackDialogFragment dialogFragment = FeedbackDialogFragment.newInstance(this);
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(ft, "feedback_dialog");
                } else {
                    swapFragment(FeedbackFragment.newInstance(this), animationType);
                }
                break;
            }
            case 3: { // upcoming
                // SessionHolder.partner must be set before this case runs, because its logo URL is
                // passed to the upcoming screen.
                String logo = SessionHolder.partner.getLogoUrl();

                if (isTabletLand) {
                    // On tablets the upcoming dialog sits over the live screen. The index goes
                    // back to -1 so back handling and item clicks treat live as current. Unlike
                    // the other tablet dialogs, this one can be cancelled by a touch outside it.
                    selectedFragment = -1;
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("upcoming_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    UpcomingDialogFragment dialogFragment = UpcomingDialogFragment.newInstance(this, liveItem, logo);
                    dialogFragment.setCancelable(true);
                    dialogFragment.show(ft, "upcoming_dialog");

                } else {
                    swapFragment(UpcomingFragment.newInstance(this, liveItem, logo), animationType);
                }
                CustomAnalytics.trackScreen(this, "Upcoming");
                break;
            }

            case 4: { // login


                // The tablet login dialog has dismissActivity set to true and cannot be cancelled
                // by touch. loginBack or loginDialogDismiss closes it by popping the back stack.
                if (isTabletLand) {
                    selectedFragment = 0;

                    LogHelper.debug("isTablet Login");

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("login_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    LoginDialogFragment dialogFragment = LoginDialogFragment.newInstance(this, this, null);
                    dialogFragment.dismissActivity = true;
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(ft, "login_dialog");
                } else {
                    swapFragment(LoginFragment.newInstance(this, this, null), animationType);
                }
                break;
            }
            case 5: { // edit profile
                CustomAnalytics.trackScreen(this, "Edit profile");

                // The dialog is kept in editProfileDialog so the success alert can close it.
                // changeImage tells either variant whether a new photo was picked earlier.
                if (isTabletLand) {
                    selectedFragment = 0;

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("edit_profile_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    editProfileDialog = EditProfileDialogFragment.newInstance(this, changeImage);
                    editProfileDialog.setCancelable(false);
                    editProfileDialog.show(ft, "edit_profile_dialog");

                } else {
                    swapFragment(EditProfileFragment.newInstance(this, changeImage), animationType);
                }

                break;
            }

            case 6: // player opened from the on demand tab
            case 8: { // player opened from the live tab

                // One player screen serves both tabs. The index chooses which remembered video and
                // group position it starts from, and videoHolderCache supplies its list.
                VideoModel videoCache = null;

                String groupPosition = "";
                if (selectedFragment == 6)
                {
                    videoCache = selectedVODFromVOD;
                    groupPosition = groupPositionFromVOD;
                }
                else {
                    videoCache = selectedVODFromLive;
                    groupPosition = groupPositionFromLive;
                }
                topPickPlayFragment = LiveFragment.newInstance(videoHolderCache,videoCache,groupPosition,this,this,this);

                // Each video the player moves to is written to the slot for whichever player index
                // is current when the callback runs. Returning to that tab therefore resumes the
                // last video watched there.
                topPickPlayFragment.selectedVideoCallback = new SelectedVideoCallback() {
                    @Override
                    public void selectedVideo(VideoModel video) {
                        if (selectedFragment == 6)
                        {
                            selectedVODFromVOD = video;
                        }
                        else {
                            selectedVODFromLive = video;
                        }

                    }
                };

                swapFragment(topPickPlayFragment, animationType);
                CustomAnalytics.trackScreen(this, "VOD");
                CustomAnalytics.trackAdjustScreen("hxsjzm");
                break;
            }
            case 9: { // SSO forgot password

                // All three password screens use the 'login_dialog' tag on tablets, so opening one
                // removes any dialog still attached under that tag. The index stays at 0, so
                // settings counts as the underlying screen.
                if (isTabletLand) {
                    selectedFragment = 0;
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("login_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    // The true argument selects the forgot-password variant, where case 10 calls
                    // the same factory without it.
                    SSOResetPasswordDialogFragment dialogFragment = SSOResetPasswordDialogFragment.newInstance(this, true);
                    dialogFragment.show(ft, "login_dialog");
                } else {
                    swapFragment(SSOResetPasswordFragment.newInstance(this, true), animationType);
                }

                break;
            }
            case 10: { // SSO reset password

                if (isTabletLand) {
                    selectedFragment = 0;
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("login_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    SSOResetPasswordDialogFragment dialogFragment = SSOResetPasswordDialogFragment.newInstance(this);
                    dialogFragment.show(ft, "login_dialog");
                } else {
                    swapFragment(SSOResetPasswordFragment.newInstance(this), animationType);
                }
                break;
            }
            case 11: { // SSO reset password success

                if (isTabletLand) {
                    selectedFragment = 0;
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("login_dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    // Shows the email stored by ssoResetPassword on phones or by
                    // setSsoResetPasswordEmail on tablets.
                    SSOResetPasswordSuccessDialogFragment dialogFragment = SSOResetPasswordSuccessDialogFragment.newInstance(this, ssoResetPasswordEmail);
                    dialogFragment.show(ft, "login_dialog");
                } else {
                    swapFragment(SSOResetPasswordSuccessFragment.newInstance(this, ssoResetPasswordEmail), animationType);
                }
                break;
            }
        }


        // Every accepted switch queues updatePage 100 ms later.
        delayUpdate();

    }

    /**
     * Replaces whatever occupies the main container and adds no back-stack entry. Tab screens
     * therefore never sit on the system back stack, and back navigation depends entirely on
     * switchBack.
     */
    void swapFragment(Fragment fragment, AnimationType animationType) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Define the custom animation for show and hide
        ft.disallowAddToBackStack();

        switch (animationType) {
            case SLIDE_LEFT: {

                LogHelper.debug("slide left!");

                ft.setCustomAnimations(R.anim.pull_in_right, R.anim.exit_to_left);
                break;
            }
            case SLIDE_RIGHT: {
                LogHelper.debug("slide right!");

                ft.setCustomAnimations(R.anim.pull_in_left, R.anim.exit_to_right);
                break;
            }
            default: {
                break;
            }
        }

        // Replace the fragment with new fragment
        ft.replace(R.id.main_frameLayout_live, fragment);

        // commitAllowingStateLoss lets switches issued from network callbacks or delayed runnables
        // after onSaveInstanceState go through without an IllegalStateException. A switch
        // committed that late is not part of the saved state.
        ft.commitAllowingStateLoss();
    }


    /**
     * Each of the three bottom containers records the screen being left, marks its own tab, sets
     * currentPos, then reopens that tab's remembered screen.
     */
    void setupTabClicks()
    {
        aq.id(R.id.containerTV).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                LogHelper.debug("live click");
                storeLastPick();
                updateTab(TABID.LIVE);
                currentPos = 0;

                // When the player opened from the live tab is showing, tapping live goes back to
                // the live screen instead of reopening the player.
                if (selectedFragment==8)
                {
                    lastLive = -1;
                }
                switchFragment(lastLive, AnimationType.DEFAULT);
            }
        });

        aq.id(R.id.containerVOD).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                // On demand goes through topPickPressed because that tab needs the catalogue
                // loaded before it can open.
                topPickPressed();
                LogHelper.debug("vod click");
            }
        });

        aq.id(R.id.containerSetting).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                selectSettingTab();
            }
        });

    }

    /**
     * Exactly one tab gets its white icon and white label. The other two get gray ones.
     */
    private void updateTab( TABID tabid )
    {
        aq.id( R.id.tab_live ).getView().setBackgroundResource(
                tabid == TABID.LIVE ? R.drawable.tab_live_white : R.drawable.tab_live_gray );
        aq.id( R.id.tab_top_pick ).getView().setBackgroundResource(
                tabid == TABID.ON_DEMAND ? R.drawable.tab_toppicks_white : R.drawable.tab_toppicks_gray );
        aq.id( R.id.tab_settings ).getView().setBackgroundResource(
                tabid == TABID.SETTINGS ? R.drawable.tab_setting_white : R.drawable.tab_setting_gray );


        aq.id( R.id.bottomPanelLiveText ).getTextView().setTextColor(
                getResources().getColor(
                tabid == TABID.LIVE ? R.color.videoTitleWhite : R.color.videoInfoGray) );
        aq.id( R.id.bottomPanelOnDemandText ).getTextView().setTextColor(
                getResources().getColor(
                tabid == TABID.ON_DEMAND ? R.color.videoTitleWhite : R.color.videoInfoGray) );
        aq.id( R.id.bottomPanelSettingsText ).getTextView().setTextColor(
                getResources().getColor(
                        tabid != TABID.SETTINGS ? R.color.videoInfoGray : R.color.videoTitleWhite) );
    }

    /**
     * With no catalogue cached, it shows progress, fetches the video list and opens the tab from
     * the callback. The callback's params are cast to VideoHolderModel and stored as the cache.
     * With a cache, the tab opens at once.
     */
    public void topPickPressed() {

        if (savedVideoHolderModel==null)
        {
            // to initial cache first
            showProgress();

            ConnectionHolder.connGetVideoList(this,new ConnectionCallBack() {
                @Override
                public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object params) {

                    savedVideoHolderModel = (VideoHolderModel) params;
                    hideProgress();
                    selectTopPickTab();


                }
            });

        }
        else
        {
            selectTopPickTab();
        }

    }

    private void selectTopPickTab()
    {
        // Guards against a fetch that delivered no catalogue. In that case the tab is left as it
        // was.
        if (savedVideoHolderModel==null)
        {
            return;
        }
        storeLastPick();
        updateTab(TABID.ON_DEMAND);
        currentPos = 1;
        // Tapping on demand while its own player (6) is shown returns to the list rather than
        // reopening the player.
        if (selectedFragment==6)
        {
            lastTop = 2;
        }

        if (liveFragment!=null)
        {
            liveFragment.stopRepeatingTask();
        }
        pauseMedia ( );
        switchFragment(lastTop, AnimationType.DEFAULT);
    }

    // open top pick

    public void openTopPickVideo(String entryID,String source)
    {
        // Looks an entry up in the cached catalogue, matching either its entry string or, for an
        // all-digit value, its numeric id. For example, "4521" matches a video whose getId() is
        // 4521. Nothing happens when the catalogue is not loaded or no video matches. Background
        // audio is stopped and released first, and the source string is passed in the
        // group-position argument.
        if (savedVideoHolderModel!=null)
        {
            for (int i=0 ; i < savedVideoHolderModel.getVideoList().size(); i ++)
            {
                if (savedVideoHolderModel.getVideoList().get(i).getVid_entry().equals(entryID)
                        || (TextUtils.isDigitsOnly(entryID) && Integer.valueOf(entryID)==savedVideoHolderModel.getVideoList().get(i).getId()))
                {
                    // stop current audio and start vod

                    if (Singleton.getInstance().isAudioPlaying())
                    {
                        Singleton.getInstance().getkAudioVideoView().changeAudioStatus(false,getApplicationContext());
                        Singleton.getInstance().getkAudioVideoView().killPlayer();
                        Singleton.getInstance().setkAudioVideoView(null);
                    }

                    openTopPickVideo(savedVideoHolderModel,savedVideoHolderModel.getVideoList().get(i),source);
                    return;
                }
            }
        }
    }

    private KPPlayerConfig initEmptyConfig() {
        String initID = "";

        return new KPPlayerConfig( "", "", initID );
    }

    /**
     * Does nothing while the player's cast provider reports a connection, so playback on a cast
     * device is not paused.
     */
    private void pauseMedia() {
        if( mainPlayer != null)
        {
            if (mainPlayer.getCastProvider()!=null && mainPlayer.getCastProvider().isConnected()==true)
            {
                return;
            }
            LogHelper.debug("Pause and reset Player");
            mainPlayer.getMediaControl().pause();
        }
    }

    /**
     * Reapplies cacheConfig, when set, before starting playback.
     */
    private void playMedia() {
        if( mainPlayer != null)
        {

            if (cacheConfig!=null)
            {
                mainPlayer.changeConfiguration(cacheConfig);
            }
            mainPlayer.getMediaControl().start();
        }
    }

    /**
     * Copies selectedFragment into the field for the tab named by currentPos. Example: on the
     * on-demand tab (currentPos 1) with the player open (6), tapping live stores lastTop = 6. The
     * next on-demand tap reopens that player, because selectTopPickTab only resets lastTop when 6
     * is the screen being left.
     */
    private void storeLastPick()
    {
        if (currentPos==0)
        {
            lastLive = selectedFragment;
        }

        if (currentPos==1)
        {
            lastTop = selectedFragment;
        }

        if (currentPos==2)
        {
            lastSetting = selectedFragment;
        }
}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed when switchBack finds a parent screen for the current index. Otherwise
        // the default key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (switchBack()) return true;

        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps each inner screen to its parent. The player from on demand goes to the list. Feedback,
     * login and profile go to settings. Upcoming and the live player go to live. The three
     * password screens go to login. Any other index, including the top-level screens -1, 0 and 2,
     * returns false.
     */
    private boolean switchBack() {
        //Handle the back button
        switch (selectedFragment) {
            case 6: {
                returnToFragment(2);
                return true;
            }
            case 1: {
                returnToFragment(0);
                return true;
            }
            case 3: {
                returnToFragment(-1);
                return true;
            }
            case 8: {
                returnToFragment(-1);
                return true;
            }
            case 4: {
                returnToFragment(0);
                return true;
            }
            case 5: {
                returnToFragment(0);
                return true;
            }
            case 9: {
                returnToFragment(4);
                return true;
            }
            case 10: {
                returnToFragment(4);
                return true;
            }
            case 11: {
                returnToFragment(4);
                return true;
            }
        }

        return false;
    }

    // share video
    AlertDialog shareAlert;

    List<VideoModel> topPickCache;

    // to topPickDetail page

    private void openTopPickVideo(VideoHolderModel videoHolderModel,VideoModel model,String groupPosition)
    {
        // Member type 2 or a free video may play; any other member is sent to the subscribe page.
        // The video is stored for the tab in use: from the live screen (-1) it opens index 8, and
        // from anywhere else index 6. Clearing topPickPlayFragment makes sure the switch builds a
        // new player.
        if (model==null)
        {
            return;
        }
        int memberType = UserModel.getUserProfile(this).getMemberType();

        // member type 2 may watch every video
        if (memberType == 2 || model.freeVideo )
        {

            videoHolderCache = videoHolderModel;

            if (selectedFragment==-1)
            {
                selectedVODFromLive = model;
                groupPositionFromLive = groupPosition;
            }
            else {
                selectedVODFromVOD = model;
                groupPositionFromVOD = groupPosition;
            }

            topPickPlayFragment = null;
            switchFragment(selectedFragment==-1?8:6);
        }
        else
        {
            ConstantHelper.openSubscribePage(this, false);

        }
    }

    @Override
    public void shareVideo(VideoModel videoModel ,boolean isLiveStream) {
        // Lists every app that accepts a plain-text ACTION_SEND in a custom dialog instead of the
        // system chooser. Tapping an app fills in the text and targets that app's package
        // directly. The same intent object is reused, so each tap overwrites the extras set by the
        // previous one.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "MUTV");

        final List<ResolveInfo> packages = getPackageManager().queryIntentActivities(shareIntent, 0);

        final  List<ShareModel> shareModels = new ArrayList<>();
        List<String> name = new ArrayList<>();

        for (ResolveInfo info : packages) {

            name.add(info.loadLabel(getPackageManager()).toString());

            ShareModel sm = new ShareModel();
            sm.setResolveInfo(info);


            sm.setAppIcon(info.loadIcon(getPackageManager()));
            sm.setAppName(info.loadLabel(getPackageManager()).toString());

            shareModels.add(sm);

        }


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View shareListView = inflater.inflate(R.layout.layout_share_listview,null,false);
        ListView listv = shareListView.findViewById(R.id.layout_share_list);

        ShareAdapter adapter = new ShareAdapter(shareModels,this);
        listv.setAdapter(adapter);

        listv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ShareAdapter shareAdapter = (ShareAdapter)parent.getAdapter();
                ShareModel shareModel = (ShareModel)shareAdapter.getItem(position);

                StringBuilder shareString = new StringBuilder();

                // The message is the app name, then " Live now. " or " On Demand. ", then the
                // title and the share URL separated by a space.
                shareString.append("MUTV");

               if (isLiveStream)
               {
                   shareString.append(" Live now. ");
               }
               else {
                   shareString.append(" On Demand. ");
               }

                shareString.append(videoModel.getVideoMainTitle()+" "+videoModel.getShareUrl());

                // Only the one package named in this check gets the hashtag appended.
                if (shareModel.getResolveInfo()!=null
                        && shareModel.getResolveInfo().activityInfo.packageName.equals("com.twitter.android"))
                {
                    shareString.append(" #GetCloser");
                }

                shareIntent.putExtra(Intent.EXTRA_TEXT, shareString.toString());
                shareIntent.putExtra(Intent.EXTRA_TITLE, "MUTV");


                LogHelper.debug("Share url:"+videoModel.getShareUrl());

                // The share dialog closes before the chosen app starts.
                if (shareAlert!=null)
                {
                    shareAlert.dismiss();
                }
                // Setting the package makes the intent go straight to the chosen app without
                // another system prompt.
                shareIntent.setPackage(shareModel.getResolveInfo().activityInfo.packageName);

                startActivity(shareIntent);

            }
        });

        listv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        AlertDialog.Builder shareAlertBuilder = new AlertDialog.Builder(this);
        shareAlertBuilder.setTitle(getString(R.string.com_facebook_share_button_text));
        shareAlertBuilder.setView(shareListView);

        shareAlert = shareAlertBuilder.create();
        shareAlert.show();

    }






    /**
     * After the user confirms, a tablet also closes the edit-profile dialog, and both layouts move
     * to settings through the SETTING action.
     */
    private void successUpdateProfileDialog()
    {
        AlertDialog profileAlert = new AlertDialog.Builder(this).create();
        profileAlert.setMessage(getString(R.string.success_update_profile));
        profileAlert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_text), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();

                if (isTabletLand){
                    if (editProfileDialog != null)
                        editProfileDialog.dismiss();
                }
                actionCallBack(ConstantHolder.ACTION_TYPE.SETTING);
            }
        });
        profileAlert.show();
    }




    @Override
    public void actionCallBack(ConstantHolder.ACTION_TYPE type)
    {
        // Single entry point for actions requested by fragments. Most cases turn the action into a
        // screen index for switchFragment.
        switch (type)
        {
            case SUCCESS_UPDATE_PROFILE: {
                hideProgress();
                successUpdateProfileDialog();
                break;
            }
            case MARKETING_PREFERENCE_POPUP: {
                Intent intent = new Intent(this,SignUpActivity.class);
                intent.putExtra("updateMarketingPreference",true);
                // Request code 6: onActivityResult opens the preference centre when this returns
                // RESULT_OK.
                startActivityForResult(intent,6);
                break;
            }
            case RESTART_FRAGMENT: {

                // Writing -99 first gets past switchFragment's same-index check, so the current
                // screen is torn down and rebuilt.
                int temp = selectedFragment;
                selectedFragment = -99;
                switchFragment(temp);
                break;
            }
            case SEND_FEEDBACK: {
                switchFragment(1);
                break;
            }
            case LOGIN:
                switchFragment(4);
                break;
            case SSO_FORGOT_PASSWORD:
                switchFragment(9);
                break;
            case SSO_RESET_PASSWORD:
                switchFragment(10);
                break;
            case SSO_RESET_PASSWORD_SUCCESS:
                ssoResetPassword(aq);
                break;
            case SIGN_UP:
            case SIGN_UP_FORCE: {
                // Member type 1 counts as expired and gets a renew prompt. Type 0 goes straight to
                // the subscribe page. Any other type does nothing. SIGN_UP_FORCE opens the
                // subscribe page with cancelling disabled.
                UserModel modelCache = UserModel.getUserProfile(this);
                boolean needOpenCTA = modelCache.getMemberType() == 0;

                boolean isExpired = modelCache.getMemberType() == 1;
                if (isExpired) {
                    AlertDialog.Builder altExpire = new AlertDialog.Builder(this);
                    altExpire.setMessage(getString(R.string.account_expired_text));
                    altExpire.setCancelable(true);
                    altExpire.setPositiveButton(
                            getResources().getString(R.string.renew),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();

                                    openSubscribePage(type == ConstantHolder.ACTION_TYPE.SIGN_UP_FORCE);

                                }
                            });

                    AlertDialog alertDialog = altExpire.create();

                    alertDialog.show();
                    return;
                }

                if (needOpenCTA) {


                    openSubscribePage(type == ConstantHolder.ACTION_TYPE.SIGN_UP_FORCE);

                }

                break;
            }
            case UPCOMING: {
                switchFragment(3);
                break;
            }
            case MEMBER_LOGIN: {
                connUserLogin(null, aq);
                break;
            }
            case EDIT_PROFILE: {
                switchFragment(5);
                break;
            }
            case SETTING: {

                switchFragment(0);

                break;
            }
            case LOGOUT: {
                // Logging out restarts at the splash screen and finishes this activity.
                startActivity(new Intent(this, SplashScreen.class));
                finish();
                break;
            }
            case SHOW_PROGRESS: {
                showProgress();
                break;
            }
            case HIDE_PROGRESS: {
                hideProgress();
                break;
            }
            case BACK_PRESSED: {
                // Behaves like the hardware back key, except that on a top-level screen nothing
                // happens, because the false result is ignored here.
                switchBack();
                break;
            }
            case DIALOG_DISMISS: {
                loginDialogDismiss();
                break;
            }
        }
    }

    @Override
    public void actionVideoCallBack(VideoHolderModel videoHolderModel)
    {
        // Lets a fragment replace the cached catalogue used by the on-demand tab and by entry
        // lookups.
        savedVideoHolderModel = videoHolderModel;
    }

    @Override
    public void loginCallBack(ConstantHolder.ACTION_TYPE type, AQuery loginQuery) {
        switch (type) {
            case MEMBER_LOGIN:
                // Login fragments pass their own AQuery, so connUserLogin reads the email and
                // password fields from their view.
                connUserLogin(null, loginQuery);
                break;
        }
    }



    @Override
    public void savePhotoCallBack(Uri imageUri) {

        isStoragePermissionGranted(imageUri);

    }



    @Override
    public void finishLoaded(String videoTitle)
    {
        if (videoTitle!=null)
        {
            LogHelper.debug("jump entry = "+videoTitle);

           // The value is looked up as an entry id in the cached catalogue and opened with the
           // source 'notification'.
           openTopPickVideo(videoTitle,"notification");
        }
    }

    public void savePhoto(Uri imageUri)
    {
        // After saving the image, the current screen is re-entered without animation. Writing -1
        // first gets a switch to the same non-live index past the same-index check.
        ConstantHelper.saveToInternalStorage(this,imageUri);
        int number = selectedFragment;
        selectedFragment = -1;
        switchFragment(number,AnimationType.DEFAULT);
    }

    /**
     * Keeps mCastSession pointing at the active cast session and refreshes the options menu when a
     * session starts, resumes or ends. The remaining callbacks are left empty.
     */
    private class MySessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(CastSession session, int error) {
            // Clears the field only when the ending session is the one being tracked.
            if (session == mCastSession) {
                mCastSession = null;
            }
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            mCastSession = session;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            mCastSession = session;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }

    }

    /**
     * Uses request code 3, whose result can finish this activity or refresh the screen after a
     * login. On tablets, onSubscribeMode makes onResume skip its rebuild until that result
     * arrives.
     */
    private void openSubscribePage(boolean disableCancel)
    {

        if (isTabletLand) {
            onSubscribeMode = true;
        }

        Intent intent = new Intent(this,SubscribeActivity.class);
        intent.putExtra("disableCancel",disableCancel);
        startActivityForResult(intent,3);
    }




    /**
     * Sends an email login when sns_id is null, reading the fields in loginQuery's view; otherwise
     * it sends a social login with a fixed sns_type. Device, push registration and app version
     * details go with either kind. Progress stays up until onFinish either continues to the
     * profile fetch or shows an error.
     */
    protected void connUserLogin(final String sns_id, final AQuery loginQuery) {
        showProgress();
        LogHelper.debug("user login from Main!");


        RequestParams params = new RequestParams();

        // Cleared first, so a social login does not save an email left from an earlier email
        // login.
        savedEmail = "";

        if (sns_id == null) {
            savedEmail = loginQuery.id(R.id.login_email).id(R.id.edittext_email).getText().toString();
            String savedPassword = loginQuery.id(R.id.login_password).id(R.id.edit_text_password).getText().toString();

            params.put("email_address", savedEmail);
            params.put("password", savedPassword);
        } else {
            params.put("sns_type", "facebook");
            params.put("sns_id", sns_id);
        }
        // Operator and push registration id come from preferences, with an empty string when they
        // were never stored.
        params.put("operator", SharedPrefHelper.with(this).getString("U_SIM_MCC",""));
        params.put("device_id", Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        params.put("operating_system", "android");
        params.put("registration_id",  SharedPrefHelper.with(this).getString("c2dm_registerid",""));
        params.put("brand", Build.BRAND);
        params.put("model",  Build.MODEL);
        params.put("os_version",  Build.VERSION.SDK_INT+"");
        params.put("app_version",ConstantHelper.getVersionName(this));


        // 1055: member login request
        CustomHttpClient.post(MainActivity.this, CustomHttpClient.CONN_LOGIN,
                params, new AsyncHttpResponseHandler() {
                    // The response state is kept in handler fields because onSuccess parses the
                    // reply and onFinish acts on it. onFinish runs after success or failure, and
                    // any failure or parse error leaves result at FAILED.
                    ConnectionHolder.RESULT result = ConnectionHolder.RESULT.FAILED;
                    String responseMessage = null;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = new String(responseBody);
                        LogHelper.debug("[Member Login] Response 2 received");

                        try {
                            DocumentBuilder db = DocumentBuilderFactory.newInstance()
                                    .newDocumentBuilder();
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(response));

                            Document doc = db.parse(is);
                            Element element = doc.getDocumentElement();

                            // The reply is an XML document whose root element carries the status,
                            // the message and, on success, the member id, member type and token as
                            // attributes.
                            int responseStatus = XMLHelper.getAttributeInteger(element, "response_status");
                            responseMessage = XMLHelper.getAttributeText(element, "response_msg");
                            if (responseStatus == CustomHttpClient.STATUS_SUCCESS) {
                                result = ConnectionHolder.RESULT.SUCCESS;

                                String mid = XMLHelper.getAttributeText(element, "mid");
                                int memberType = XMLHelper.getAttributeInteger(element, "member_type");
                                String gigyaToken = XMLHelper.getAttributeText(element, "token");

                                UserModel userModel = new UserModel(mid);
                                userModel.setMemberType(memberType);


                                // A non-empty token is stored on the user and also copied to
                                // preferences under a separate key. A null or empty token is
                                // skipped.
                                if (gigyaToken != null && !gigyaToken.isEmpty()) {
                                    userModel.setGigyaToken(gigyaToken);

                                    // for save theID
                                    SharedPrefHelper.with(MainActivity.this).addString("GIGIYA_ID_TOKEN_COPY", gigyaToken).save();


                                }
                                LogHelper.debug("save gigya token!");

                                if (savedEmail != null && savedEmail.length() > 0) {
                                    userModel.setEmail(savedEmail);
                                }
                                UserModel.copyPreviousUser(MainActivity.this);
                                UserModel.saveUser(MainActivity.this, userModel);
                                CustomAnalytics.trackSignIn(MainActivity.this, true);

                            } else if (responseStatus == 1051) {
                                responseMessage = getString(R.string.error_1051_incorrect_password);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Success continues to the profile fetch only from the login screen (4) or
                        // on a tablet. Any other outcome reaches the error branch, which uses the
                        // server message or, when none was set, the default connection error.
                        if (result == ConnectionHolder.RESULT.SUCCESS &&
                                (selectedFragment == 4 || isTabletLand)) {
                            connGetUserProfile(false);
                        } else {
                            if (responseMessage == null)
                            {
                                responseMessage = getString(R.string.error_connection_default);
                            }
                            hideProgress();
                            // A failed social login shows a dialog whose only button leads to the
                            // subscribe page.
                            if (sns_id != null) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                                alert.setMessage(responseMessage);
                                alert.setCancelable(false);
                                alert.setPositiveButton(
                                        getResources().getString(R.string.ok_text),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,int id) {
                                                dialog.cancel();


                                                openSubscribePage(false);

                                            }
                                        });

                                AlertDialog alertDialog = alert.create();

                                alertDialog.show();
                            } else if (responseMessage.equals(getString(R.string.error_1051_incorrect_password))) {
                                // The incorrect-password text gets two tappable ranges. The first
                                // opens the URL from a string resource in a browser, and the
                                // second starts the SSO forgot-password flow. Each one closes the
                                // dialog first.
                                final AlertDialog.Builder resetPasswordAlert = new AlertDialog.Builder(MainActivity.this);

                                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                                CustomAlertDialogBinding alertDialogBinding = DataBindingUtil.inflate(inflater, R.layout.custom_alert_dialog,
                                        null, false);
                                resetPasswordAlert.setView(alertDialogBinding.getRoot());
                                final AlertDialog alertDialog = resetPasswordAlert.create();

                                SpannableString ss = new SpannableString(responseMessage);

                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        alertDialog.dismiss();
                                        Intent intent = new Intent("android.intent.action.VIEW");
                                        intent.setData(Uri.parse(getString(R.string.lanvivexURL)));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setUnderlineText(true);
                                    }
                                };

                                ClickableSpan clickableSpan2 = new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        alertDialog.dismiss();
                                        actionCallBack(ConstantHolder.ACTION_TYPE.SSO_FORGOT_PASSWORD);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setUnderlineText(true);
                                    }
                                };
                                // The ranges are fixed character offsets into the localized
                                // message, so they must still fall inside it in every translation.
                                // setSpan throws IndexOutOfBoundsException when an end offset
                                // passes the text length.
                                ss.setSpan(clickableSpan, 104, 114, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                ss.setSpan(clickableSpan2, 165, 169, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                alertDialogBinding.dialogMessage.setText(ss);

                                // LinkMovementMethod is what routes taps in the text view to the
                                // ClickableSpans.
                                alertDialogBinding.dialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
                                alertDialogBinding.okBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.show();

                            } else showErrorMessage(responseMessage);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                    {

                    }
                });
    }

    private void connGetUserProfile(final boolean socialSuccess) {

        // On failure it shows the message, reverts the saved user through
        // ConstantHelper.reverseUser and hides progress. On success it continues to the settings
        // fetch and passes on whether this was a social login.
        ConnectionHolder.connGetProfile(this, new ConnectionCallBack() {



            @Override
            public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object params) {
                if (result == ConnectionHolder.RESULT.FAILED) {
                    showErrorMessage(message);

                    ConstantHelper.reverseUser(MainActivity.this);



                    hideProgress();
                    return;
                }

                connGetUserSetting(socialSuccess);
            }
        });

    }

    private void connGetUserSetting(final boolean socialSuccess) {

        // Acts whatever the settings fetch returned. On a tablet with the login dialog over
        // settings, it pops the dialogs and writes -1, so the later switch to settings is not
        // skipped as a repeat.
        ConnectionHolder.connCheckSetting(this, new ConnectionCallBack() {

            @Override
            public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object params) {

                if (isTabletLand && selectedFragment==0)
                {
                    loginDialogDismiss();
                    selectedFragment = -1;

                }
                // After a social login the whole task restarts with jumpFragment 0, which onCreate
                // turns into opening the settings tab.
                if (socialSuccess) {
                    hideProgress();

                    Intent intent = new Intent(MainActivity.this,MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("jumpFragment",0);
                    MainActivity.this.startActivity(intent);
                } else {
                    // Both branches switch to settings. When index 0 is already current, the
                    // switch returns at its same-index check.
                    if (selectedFragment == 0) {
                        LogHelper.debug("restart fragment setting 1");
                        switchFragment(0);
                    } else {
                        LogHelper.debug("restart fragment setting 2");
                        switchFragment(0);
                    }

                    hideProgress();
                    // Progress is hidden before the marketing preference screen may open.
                    openMarketingPreference(MainActivity.this);
                }
            }
        });
    }

    @Override
    public void loginSocialDidFinished(boolean success, String provider, UserModel user, GigyaError error) {

        // A successful social login stores the provider's user info and starts the
        // profile-then-settings chain in social mode. Failures go to the inherited handling.
        if (success) {
            showProgress();
            UserModel.saveGigyaInfo(this, user);
            connGetUserProfile(true);

        } else super.loginSocialDidFinished(success, provider, user, error);
    }

    @Override
    public void objectCallBack(ConstantHolder.ACTION_TYPE type, KCastDevice kCastDevice) {

        switch (type)
        {
            // The cast case shows the overlay and the device container, and wires the cancel
            // control to hide both.
            case CHROME_CAST: {
                hideProgress();
                aq.id(R.id.overlay_live).visible();
                aq.id(R.id.chrome_cast_container).visible();
                aq.id(R.id.cancel_chrome_container).getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        aq.id(R.id.overlay_live).gone();
                        aq.id(R.id.chrome_cast_container).gone();
                    }
                });
                break;
            }
            case SHOW_PROGRESS: {
                showProgress();
                break;
            }
            case HIDE_PROGRESS: {
                hideProgress();
                break;
            }
        }

    }

    @Override
    public void showErrorMessage(String title, String message) {

        super.showErrorMessage(title, message);
    }

    @Override
    public void showErrorMessage(String message) {

        super.showErrorMessage(message);
    }

    public void showErrorForgetPassword(final String email, String message) {
        // An empty or null message is replaced by the connection-error title. Pressing OK reopens
        // the forgot-password form prefilled with the same email.
        if (message == null || message.length() == 0)
            message = getString(R.string.error_connection_title);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(message);
        alert.setCancelable(true);
        alert.setPositiveButton(
                getResources().getString(R.string.ok_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        showForgetPasswordAlert(email);
                    }
                });

        AlertDialog alertDialog = alert.create();

        alertDialog.show();
    }

    @Override
    protected void onPause() {
        // The cast listener is removed first, so session changes are not handled while the
        // activity is paused.
        mCastContext.getSessionManager().removeSessionManagerListener(mSessionManagerListener, CastSession.class);
        super.onPause();


        // onPausedCalled is set only when no cast session is connected or connecting. With casting
        // active, onResume leaves the screen as it is.
        if (mCastContext.getSessionManager()!=null && mCastContext.getSessionManager().getCurrentCastSession()!=null && (mCastContext.getSessionManager().getCurrentCastSession().isConnected() || mCastContext.getSessionManager().getCurrentCastSession().isConnecting())) {
            LogHelper.debug("no need reload");
        }
        else
        {
            onPausedCalled = true;
        }
        LogHelper.debug("main on paused!");


        // Both players pause and the live polling task stops. onResume either restarts the task or
        // rebuilds the screen.
        if (liveFragment!=null) {
            liveFragment.pausePlayer();
            liveFragment.stopRepeatingTask();
        }


        if (topPickPlayFragment!=null) {
            topPickPlayFragment.pausePlayer();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // set close trigger
        SharedPrefHelper.with(this).addBoolean("CTA_TRIGGER_CLOSE",true).apply();


    }

    /**
     * True from a non-casting onPause until onResume consumes it. It is also cleared when a push
     * jump to on demand is scheduled.
     */
    boolean onPausedCalled = false;


    @Override
    protected void onResume()
    {
        if (mCastContext!=null)
        {
            mCastContext.getSessionManager().addSessionManagerListener(mSessionManagerListener,CastSession.class);
        }

        if (mCastSession==null)
        {
            mCastSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        }

        super.onResume();

        // Entry ids and jump tabs stored in the Singleton by other components are picked up once
        // here and then cleared. An entry id takes priority, and it is used by the next live
        // screen built.
        if (Singleton.getInstance().globalSavedEntryID!=null) {
            savedEntryID = Singleton.getInstance().globalSavedEntryID;
            Singleton.getInstance().globalSavedEntryID  =null;
        }
        else if (Singleton.getInstance().globalSavedJumpTab!=null)
        {
            // The jump is scheduled only when the list is not already showing. Clearing
            // onPausedCalled skips the rebuild below, so the scheduled jump decides the screen.
            if (Singleton.getInstance().globalSavedJumpTab .equals("1")
                    &&selectedFragment != 2
                    )
            {
                if (handler == null) {
                    handler = new Handler();
                }

                onPausedCalled = false;


                handler.postDelayed(openVODrunnable, 100);

            }
            Singleton.getInstance().globalSavedJumpTab = null;



        }

        // While the tablet subscribe page is open, the rebuild is skipped until its result clears
        // onSubscribeMode.
        if (isTabletLand && onSubscribeMode)
        {
            LogHelper.debug("still in subscribe page!");
            return;
        }

        LogHelper.debug("main on resume!");



        // Screens are only touched when no background audio is playing. The audio notification is
        // closed first.
        if (!Singleton.getInstance().isAudioPlaying()) {
            NotificationAudioView.closeNotification(this);

            // After a non-casting pause, live (-1) and the list (2) are always rebuilt. The
            // players (6, 8) are rebuilt only when IS_PAUSE_SAVED exists and is false, and every
            // other screen stays. -99 forces each rebuild past the same-index check.
            if (onPausedCalled) {
                onPausedCalled = false;
                if (selectedFragment != -1) {
                    if (selectedFragment != 2) {
                        if ((selectedFragment == 6
                                || selectedFragment == 8)
                                && SharedPrefHelper.with(this).contains("IS_PAUSE_SAVED")
                                && !SharedPrefHelper.with(this).getBoolean("IS_PAUSE_SAVED", true)) {
                            int temp = selectedFragment;
                            selectedFragment = -99;
                            switchFragment(temp);
                        }
                    } else {
                        selectedFragment = -99;
                        switchFragment(2);
                    }
                } else {
                    LogHelper.debug("resume live fragment");
                    selectedFragment = -99;
                    switchFragment(-1);
                }
            } else {
                // Without a prior pause, only the live screen's polling task is restarted.
                if (liveFragment != null && selectedFragment == -1)
                {
                    LogHelper.debug("resume live fragment checking");
                    liveFragment.startRepeatingTask();

                }
            }
        }

    }

    @Override
    protected void onDestroy()
    {
        // Releases the players, reports play_status 0, resets the shared audio view unless audio
        // is still playing, cancels HTTP auto-refresh for this context and removes pending
        // runnables, so none runs against the destroyed activity.
        super.onDestroy();

        killPlayer();
        if (liveFragment!=null) {
            liveFragment.stopRepeatingTask();
        }

        updateDeviceStatus();

        if (!Singleton.getInstance().isAudioPlaying()) {
            Singleton.getInstance().resetAudioView();

        }
        CustomHttpClient.autoRefreshCancel(this);


        if (handler!=null)
        {
            handler.removeCallbacks(openVODrunnable);
            handler.removeCallbacks(updatePageRunnable);
        }
    }


    public void feedBack(View view) {
        // On tablets this dismisses the dialog under the tag case 1 used. On phones it returns to
        // settings.
        if (isTabletLand) {
            Fragment prev = getSupportFragmentManager().findFragmentByTag("feedback_dialog");
            if (prev instanceof FeedbackDialogFragment) {
                ((FeedbackDialogFragment) prev).getDialog().dismiss();
            }
        } else
            switchFragment(0);
    }


    public void loginBack(View view) {
        loginDialogDismiss();
    }

    public void loginDialogDismiss() {
        // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
        // That closes all dialogs opened through the tablet branches of switchFragment and
        // onVideoSelect.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void backClickToVod(View view) {

        // Uses the same mapping as the hardware back key.
        switchBack();
    }

    /**
     * Temporary file created before the gallery opens. It is used when the result carries no URI,
     * and the rotated image is written back into it.
     */
    File tempPhotoFile=null;
    /**
     * Photo waiting for the storage permission result with request code 2.
     */
    Uri savedPhotoUri = null;

    // for edit photo
    public void onEditPhoto(View view) {
        // Needs write-storage permission from API 23. Permission request code 1 continues to
        // openPhotoActivity in onRequestPermissionsResult once granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                openPhotoActivity();
            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            openPhotoActivity();
        }

    }

    private void openPhotoActivity()
    {
        // The temp file is created before the chooser opens, so the result handler can fall back
        // to it. The pick returns as activity request code 2.
        tempPhotoFile = ConstantHelper.createTemporaryImageFile();
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 2);


    }

    public void ssoResetPassword(AQuery loginQuery) {

        // On phones the email is read from the login form in loginQuery. Tablets must call
        // setSsoResetPasswordEmail beforehand.
        if (!isTabletLand) {
            ssoResetPasswordEmail = loginQuery.id(R.id.login_email).id(R.id.edittext_email).getText().toString();
        }

        switchFragment(11);
    }

    public void setSsoResetPasswordEmail(String ssoResetPasswordEmail) {
        this.ssoResetPasswordEmail = ssoResetPasswordEmail;
    }

    public void resetPassword(View view) {
        showForgetPasswordAlert("");
    }

    public void showForgetPasswordAlert(final String email) {
        LogHelper.debug("[ForgetPAssword] Forget Password Click");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater


        LayoutInflater inflater = getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View dialogView = inflater.inflate(R.layout.layout_forget_password, null);
        // The form is prefilled with email, which is an empty string when opened from
        // resetPassword.
        builder.setView(dialogView);

        EditText emailEdit = dialogView.findViewById(R.id.forget_email);
        emailEdit.setText(email);

        Button submitBtn = dialogView.findViewById(R.id.forget_submit);

        // The listeners read the alertDialog field when clicked, and by then it holds the dialog
        // created below. Submitting with an empty field does nothing.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText emailEdit = dialogView.findViewById(R.id.forget_email);
                if (emailEdit != null) {

                    String emailValue = emailEdit.getText().toString();
                    if (emailValue != null && emailValue.length() > 0) {
                        connForgetPassword(emailValue);
                        alertDialog.dismiss();
                    }
                }

            }
        });


        View exitView = dialogView.findViewById(R.id.forget_exit);
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null)
                    alertDialog.dismiss();
            }
        });


        alertDialog = builder.create();

        alertDialog.show();

    }

    private void connForgetPassword(final String email) {

        // Closes the form and ignores an empty email. Otherwise it shows success or reopens the
        // form with the error through showErrorForgetPassword.
        if (alertDialog != null)
            alertDialog.dismiss();

        if (email == null || email.length() == 0)
            return;

        showProgress();

        ConnectionHolder.connForgetPassword(this, email, new ConnectionCallBack() {
            @Override
            public void DidFinishLoad(ConnectionHolder.RESULT result, String message, Object params) {
                hideProgress();
                if (result == ConnectionHolder.RESULT.FAILED) {
                    showErrorForgetPassword(email, message);
                } else if (result == ConnectionHolder.RESULT.SUCCESS) {
                    showErrorMessage(getString(R.string.forget_success));
                }
            }
        });


    }

    public void setReminder(View v) {
    }

    public void close(View view)
    {
        switchFragment(-1);
    }

    /**
     * Inserts an event that starts now into calendar id 1. DTEND is DTSTART plus 60 × 60 × 1000 =
     * 3,600,000 ms, one hour, in the device's default time zone. The insert goes straight through
     * the content resolver, so calendar write permission must already be held.
     */
    public void addReminder(Context ctx) {

        ContentValues event = new ContentValues();

        Calendar cal = Calendar.getInstance();


        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.TITLE, "MUTV");
        event.put(CalendarContract.Events.DESCRIPTION, "Video MU");
        event.put(CalendarContract.Events.EVENT_LOCATION, "MU");
        event.put(CalendarContract.Events.DTSTART, cal.getTimeInMillis());
        event.put(CalendarContract.Events.DTEND, (cal.getTimeInMillis() + 60 * 60 * 1000));
        event.put(CalendarContract.Events.ALL_DAY, 0);   // 0 for false, 1 for true
        event.put(CalendarContract.Events.HAS_ALARM, 1); // 0 for false, 1 for true
        String timeZone = TimeZone.getDefault().getID();
        event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);

        Uri baseUri;
        if (Build.VERSION.SDK_INT >= 8) {
            baseUri = Uri.parse("content://com.android.calendar/events");
        } else {
            baseUri = Uri.parse("content://calendar/events");
        }

        ctx.getContentResolver().insert(baseUri, event);
    }

    private void setupHclWeb() {
        try {

            // The sponsor logo and link come from cached preference strings, SPONSOR_IMG and
            // SPONSOR_URL. Exceptions while wiring the panel are printed and the activity carries
            // on.
            if (SessionHolder.partnerList != null && SessionHolder.partnerList.size() > 0)
            {

                String imageUrl = SessionHolder.partnerList.get(0).getSponsorImgUrl();
                String checkUrl = SessionHolder.partnerList.get(0).getSponsorUrl();

            }
            // string value cached
            ConstantHelper.loadImage(this, SharedPrefHelper.with(this).getString("SPONSOR_IMG", ""), aq.id(R.id.logo_hcl).getImageView(), false);

            aq.id(R.id.hcl_container).getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String sponsorUrl = SharedPrefHelper.with(MainActivity.this).getString("SPONSOR_URL", "");
                    // A tap is tracked and opens the browser only when the cached URL is
                    // non-empty. Otherwise it just logs.
                    if (sponsorUrl != null && sponsorUrl.length() > 0) {

                        CustomAnalytics.trackSponsorClicked(MainActivity.this, sponsorUrl);

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sponsorUrl));
                        startActivity(browserIntent);
                    } else LogHelper.debug("Link Empty");
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        com.lanvivex.mutv.utils.LogUtils.LOGD(
                TAG,
                "URI " + uri.toString());
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );

        LogHelper.debug("rotate screen = "+newConfig.orientation);

        // Landscape hides the bottom tabs and the system bars for full-screen video. Portrait
        // restores both.
        if( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            // Full Screen Mode
            // nothing else needs to be done, just dont show any controls

            aq.id(R.id.main_bottom_pannel).gone();
            hideSystemUI();
        }
        else if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
        {
            // Partial Screen Mode - show both player and content

            aq.id(R.id.main_bottom_pannel).visible();
            showSystemUI();

        }
    }




    @Override
    public void itemClicked(VideoModel model, int groupID) {

        // Forwards a list tap to the fragment on screen: the live fragment for index -1, the
        // player for 6 or 8. Other screens ignore it.
        if (selectedFragment==-1 && liveFragment!=null)
        {
            liveFragment.itemClicked(model, groupID);
        }
        else if (selectedFragment==6
                || selectedFragment==8
                )
        {

            if (topPickPlayFragment!=null) {
                topPickPlayFragment.itemClicked(model, groupID );
            }

        }


    }

    @Override
    public void onVideoSelect(VideoModel model) {

        // Stores the chosen programme for the upcoming screen. On tablets it shows as a
        // non-cancelable dialog, unlike case 3's cancelable one. On phones the switch to index 3
        // reads liveItem.
        liveItem = model;
        if (isTabletLand) {
            String logo = SessionHolder.partner.getLogoUrl();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("upcoming_dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            UpcomingDialogFragment dialogFragment = UpcomingDialogFragment.newInstance(this, liveItem, logo);
            dialogFragment.setCancelable(false);
            dialogFragment.show(ft, "upcoming_dialog");

        } else {
            switchFragment(3);
        }
        hideProgress();



    }

    @Override
    public void shareListVideo(VideoModel model, boolean isLive) {
        shareVideo(model,isLive);
    }

    @Override
    public void setReminder(VideoModel model)
    {
         // Builds a reminder from the video's fields and hands it to insertOrRemoveReminder. It
         // then refreshes the visible upcoming list with the reminder list read back afterwards
         // and schedules the alarm notification.
         ReminderModel reminderM = new ReminderModel();
            reminderM.setName(model.getVideoTitleAndLine());
            reminderM.setDescription(model.getVideoMainInfo());
            reminderM.setDate(model.getVideoDate());
            reminderM.setId(model.getId());
            reminderM.setVid(model.getVid_entry());
            LogHelper.debug("Reminder Date " + model.getVideoDate());


            SQLHelper sqlHelper = SQLHelper.getInstance(this, true);
            sqlHelper.insertOrRemoveReminder(reminderM);

            final List<ReminderModel> reminders = sqlHelper.getReminderList();
            // The upcoming list has a header, so its adapter is wrapped. A tablet's upcoming dialog
            // sits over the live screen, whose list holds the live rows: nothing to refresh there.
            // A recreated screen's list has no adapter until its rows load again.
            ListAdapter listAdapter = aq.id(R.id.itemList).getListView().getAdapter();
            Object wrapped = listAdapter == null ? null : ((HeaderViewListAdapter)listAdapter).getWrappedAdapter();
            if (wrapped instanceof UpcomingAdapter) {
           UpcomingAdapter adapter = (UpcomingAdapter) wrapped;
           adapter.setReminders(reminders);
           adapter.notifyDataSetChanged();
            }


          ConstantHelper.generateAlarmNotification(this,model);


    }



    void updatePage(int topPos)
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles request codes 6, 2 and 3. The first two act only on RESULT_OK, while code 3 is
        // handled for every result code.
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.debug("activity requestCode = "+requestCode);
        LogHelper.debug("activity resultCode = "+resultCode);
        if (resultCode == Activity.RESULT_OK)
        {
            // 6: marketing preference result
            if (requestCode == 6) {

                EditProfileFragment.openPreferenceCentre(this,UserModel.getUserProfile(this).getEmail());

            }

            // 2: photo picked
            else if (requestCode == 2)
            {

                if (data!=null && data.getData()!=null)
                {
                    LogHelper.debug("Activity Result photo pick : "+data.getData().getPath());
                }

                try {
                    Uri selectedImage = null;
                    // A gallery result supplies a URI. Without one, the temporary file becomes the
                    // image and is rewritten upright using its EXIF orientation.
                    if (data!=null && data.getData()!=null)
                    {
                        selectedImage = data.getData();
                    }

                    if (selectedImage==null && tempPhotoFile!=null)
                    {
                        selectedImage = ConstantHelper.getImageContentUri(this,tempPhotoFile);

                       FileOutputStream fos = null;
                       InputStream input = null;
                       try {

                           input = getContentResolver().openInputStream(selectedImage);

                           BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                           // inSampleSize 3 asks for a subsampled bitmap. The decoder rounds it
                           // down to a power of two, so a 4000×3000 photo decodes at 2000×1500.
                           bmOptions.inSampleSize = 3;
                           Bitmap bitmapCopy = BitmapFactory.decodeStream(input, null, bmOptions);

                           ExifInterface ei = new ExifInterface(tempPhotoFile.getAbsolutePath());
                           int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                   ExifInterface.ORIENTATION_NORMAL);

                           Log.d("EXIF", "Exif: " + orientation);

                           Matrix matrix = new Matrix();
                           // 6, 3 and 8 are the EXIF orientation codes for a 90°, 180° and 270°
                           // rotation. Any other value keeps the identity matrix.
                           if (orientation == 6) {
                               matrix.postRotate(90);
                           }
                           else if (orientation == 3) {
                               matrix.postRotate(180);
                           }
                           else if (orientation == 8) {
                               matrix.postRotate(270);
                           }


                           fos = new FileOutputStream(tempPhotoFile);
                           // The rotated copy overwrites the temp file as PNG. The quality value
                           // of 100 has no effect for the lossless PNG format.
                           Bitmap rotatedBitmap = Bitmap.createBitmap(bitmapCopy, 0, 0, bitmapCopy.getWidth(), bitmapCopy.getHeight(), matrix, true);

                           rotatedBitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
                       }
                       catch (Exception e)
                       {
                           e.printStackTrace();
                       }
                       finally {
                           LogHelper.debug("[saveToInternalStorage] fos close");
                           try {
                               if (input!=null)
                               {
                                   input.close();
                               }
                               if (fos!=null)
                               {
                                   fos.close();
                               }
                           } catch (IOException e) {
                               e.printStackTrace();
                           }
                       }
                    }


                    if (selectedImage!=null) {

                        // The photo goes to whichever edit-profile screen exists: the fragment in
                        // the container and, on tablets, the dialog under its tag.
                        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.main_frameLayout_live);
                        if (frg instanceof EditProfileFragment) {
                            EditProfileFragment localPhotoFragment = (EditProfileFragment) frg;
                            localPhotoFragment.setImageCache(selectedImage);
                        }

                        if (isTabletLand) {
                            Fragment profileDialogFragment = getSupportFragmentManager()
                                    .findFragmentByTag("edit_profile_dialog");
                            if (profileDialogFragment instanceof EditProfileDialogFragment) {
                                EditProfileDialogFragment localPhotoFragment = (EditProfileDialogFragment) profileDialogFragment;
                                localPhotoFragment.setImageCache(selectedImage);
                            }
                        }
                        // Later edit-profile screens are opened with changeImage set to true.
                        changeImage = true;

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // 3: subscribe page result
        if (requestCode == 3)
        {

            if(isTabletLand){
                // Any result ends tablet subscribe mode, so onResume can rebuild again.
                onSubscribeMode = false;
            }

            if (resultCode == Activity.RESULT_OK)
            {
               // RESULT_OK from the subscribe page finishes this activity.
               finish();
            }
            else if (resultCode == SubscribeActivity.RESULT_ISLOGIN)
            {
                // if logined

                LogHelper.debug("[REQUEST_CTA_PAGE] is Login");

                // After a login on the subscribe page: from login (4) it goes to settings and may
                // show marketing preferences. On settings (0) it rebuilds directly with
                // swapFragment, because switchFragment(0) would be ignored as a repeat. On the
                // list (2) it drops the list fragment so the next visit rebuilds it.
                if (selectedFragment == 4) {

                    switchFragment(0);
                    openMarketingPreference(this);

                }
                else if (selectedFragment == 0) {

                    swapFragment(SettingFragment.newInstance(this), AnimationType.DEFAULT);
                    CustomAnalytics.trackScreen(this, "Settings");

                }
                else if (selectedFragment == 2) {

                    if (topPickFragment!=null)
                    {
                        topPickFragment = null;
                    }

                }

            }

        }

    }

    public static boolean openMarketingPreference(Activity activity) {
        if (activity==null)
            return false;

        // Opens only while MARKETING_PREFERENCE_SHOW is false and only for members whose type is
        // not 0. It launches with request code 7 and returns whether it did. Being static, other
        // activities can call it with themselves.
        int memberType = UserModel.getUserProfile(activity).getMemberType();

        if (!SharedPrefHelper.with(activity).getBoolean("MARKETING_PREFERENCE_SHOW", false) && memberType != 0) {

            Intent intent = new Intent(activity,SignUpActivity.class);
            intent.putExtra("updateMarketingPreference",true);
            intent.putExtra("forceMarketingPreference",true);
           activity.startActivityForResult(intent, 7);

            return true;
        }

        return false;
    }

    /**
     * Writes the bitmap as profile.png in the cache directory, replacing any earlier file. It
     * returns the directory path, not the file path.
     */
    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = getCacheDir();
        File mypath=new File(directory,"profile.png");

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }


    /**
     * Saves the photo at once when write permission is granted. Otherwise the URI is parked in
     * savedPhotoUri until the request-code-2 permission result arrives.
     */
    public  void isStoragePermissionGranted(Uri uri) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                savePhoto(uri);

            } else {
                savedPhotoUri = uri;
                Log.v(TAG,"Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            savePhoto(uri);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 1 continues to photo picking or reports the refusal. Code 2 saves the photo in
        // savedPhotoUri only when granted; a refusal leaves the URI set and saves nothing.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);

        if(requestCode == 1){

            // An empty grantResults array, as when the request is interrupted, counts as denied.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                openPhotoActivity();
            }else{
                showErrorMessage(getString(R.string.error_permission_camera));
            }

        }
        else if(requestCode ==2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
                if (savedPhotoUri!=null) {
                    savePhoto(savedPhotoUri);
                }


            }
        }
    }





    @Override
    public void actionCallBackShowProgress(boolean status) {

        // Lets fragments toggle the shared progress dialog with a single boolean.
        if (status)
        {
            showProgress();
        }
        else {
            hideProgress();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // The cast context gets the volume keys first so they can adjust cast volume. Events it
        // does not consume go through normal dispatch.
        return mCastContext.onDispatchVolumeKeyEventBeforeJellyBean(event) || super.dispatchKeyEvent(event);
    }

    private void hideSystemUI() {
        System.out.println("Hide UI");
        // Has no effect below API 19. The content root stops fitting system windows, and the flags
        // hide the status and navigation bars in sticky immersive mode, where a swipe shows them
        // only briefly.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        // Hides the ui visibility of the phone
        if (decorActivity != null) {
            decorActivity.setFitsSystemWindows(false);
        }
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //hide navbar,
                        | View.SYSTEM_UI_FLAG_FULLSCREEN      //status bar,
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void showSystemUI() {
        // Has no effect below API 19. It restores fitting system windows and clears every
        // visibility flag.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        // Shows the system bars by removing all the flags
        // except for the ones that make the content appear under the system bars.
        if (decorActivity != null) {
            decorActivity.setFitsSystemWindows(true);
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
