/*
 * These tests cover three behaviours on the live screen: one device playing at a time, casting,
 * and audio mode. Each test starts the app from SplashScreen through startApp against the test
 * backend, then checks MainActivity's views, Robolectric's shadows and the backend's own replies.
 * A full member's login has to be stored with storeFullMemberLogin before startApp, so that the
 * app starts logged in. startWhileTvPlays also tells the backend, before the app starts, that a TV
 * is playing. playingDevices and post talk to the backend directly, apart from the app. The mid
 * field and the Singleton audio view are the only state shared between steps.
 */
package com.lanvivex.mutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.kaltura.playersdk.PlayerViewController;
import com.lanvivex.mutv.activity.ExpandedControlsLiveActivity;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.services.AudioService;
import com.lanvivex.mutv.utils.Singleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import backend.BackendServer;

/**
 * Jobs 11 (one device at a time), 12 (cast) and 13 (audio mode), on the Live tab of the seeded
 * full member.
 */
public class DeviceCastAudioTest extends AppTestCase {
    /**
     * The member id that startWhileTvPlays stores; playingDevices reads it after the app has
     * acted. It stays null in tests that do not call startWhileTvPlays.
     */
    private String mid;

    /**
     * Runs before every test, so each app start builds its audio bar afresh instead of finding one
     * left in the singleton.
     */
    @Before
    public void resetAudioView() {
        // It outlives the activity that made it; an earlier test's would be reused.
        Singleton.getInstance().setkAudioVideoView(null);
    }

    /**
     * The backend already lists tv-1 as playing, so the app asks first. Choosing this phone must
     * start playback here without stopping the TV.
     */
    @Test
    public void anotherDevicePlayingAsksAndWatchHereTakesThePlayback() throws Exception {
        MainActivity main = startWhileTvPlays();
        Dialog dialog = shownDialogWith(R.id.device_watch_on_phone);
        assertEquals("Living Room TV", ((TextView) dialog.findViewById(R.id.device_name)).getText().toString());
        // While the question is open the header player stays GONE, so nothing plays behind the
        // dialog.
        assertEquals(View.GONE, main.findViewById(R.id.player).getVisibility());

        dialog.findViewById(R.id.device_watch_on_phone).performClick();
        waitFor("the live video to play here", () -> playing(main));
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.player).getVisibility());
        // Two playing devices: tv-1 is still listed and this phone has been added, so taking the
        // playback here does not switch the TV off.
        assertEquals(2, playingDevices(server, mid).size());
    }

    /**
     * Choosing to keep watching on the TV must leave the phone's player empty and unreported.
     */
    @Test
    public void keepWatchingThereLeavesThisDeviceOff() throws Exception {
        MainActivity main = startWhileTvPlays();

        shownDialogWith(R.id.device_continue).findViewById(R.id.device_continue).performClick();
        // Runs the dismissal and any work the click posted to the main looper before the checks
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownDialogWith(R.id.device_continue));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.player).getVisibility());
        // A null media control means no media was ever loaded into the header player, not just
        // paused.
        assertNull(player(main).getMediaControl());
        // Only tv-1 is listed, so the phone never reported itself as playing to the backend.
        assertEquals(List.of("tv-1"), playingDevices(server, mid));
    }

    @Test
    public void castingShowsTheDeviceAndMiniControllerThatOpensExpandedControls() throws Exception {
        // Stored before startApp: without it the app starts as a demo member, which has no cast
        // icon (see demoMemberHasNoCastButtonAndNoAudioBar).
        storeFullMemberLogin(server);
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        waitFor("the live video", () -> playing(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.chrome_cast_icon).getVisibility());

        // The user picks a cast device from the route button's dialog.
        SessionManager sessions = CastContext.getSharedInstance(main).getSessionManager();
        // Starts the session directly, as picking a device in the route dialog would.
        sessions.startSession(new CastDevice("Living Room TV"));
        waitFor("the mini controller", () -> main.findViewById(R.id.cast_mini_controller).getVisibility() == View.VISIBLE);
        assertEquals("Living Room TV", text(main, R.id.castDeviceName));
        assertTrue(player(main).getCastProvider().isConnected());
        // The phone's own player controls are hidden while the cast session runs.
        assertEquals(View.GONE, main.findViewById(R.id.player_control_container).getVisibility());

        // Clears the record of activities started so far, so that getNextStartedActivity returns
        // the one the mini controller's click starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.cast_mini_controller).performClick();
        assertEquals(ExpandedControlsLiveActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Ending the session must hide the mini controller and leave the live video playing on the
        // phone again.
        sessions.endCurrentSession(true);
        waitFor("the mini controller to go", () -> main.findViewById(R.id.cast_mini_controller).getVisibility() == View.GONE);
        assertTrue(playing(main));
    }

    @Test
    public void audioBarPlaysTheAudioInsteadOfTheVideoWithANotification() throws Exception {
        MainActivity main = startWithTheAudioBar();
        waitFor("the live video", () -> playing(main));
        Application app = RuntimeEnvironment.getApplication();
        PlayerViewController audio = main.findViewById(R.id.audio_player);
        assertEquals("Listen in audio mode", text(main, R.id.txt_audio_status));

        // Clears the services recorded so far, so that getNextStartedService below returns the one
        // this tap starts.
        shadowOf(app).clearStartedServices();
        main.findViewById(R.id.linear_audio_main_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Audio mode is on", text(main, R.id.txt_audio_status));
        assertTrue(audio.getMediaControl().isPlaying());
        // Audio mode replaces the video: the audio player plays and the header player does not.
        assertFalse(playing(main));

        // The system runs the service the audio bar started.
        ServiceController<AudioService> service =
                Robolectric.buildService(AudioService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Robolectric records started services but does not run them, hence the build above. After
        // one start command the service has posted exactly one notification.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // From Android 8 a notification is only shown if its channel is registered, so the service
        // must have created the channel it names.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // The text is read by inflating the notification's RemoteViews, as shown in
        // notificationText.
        assertEquals(app.getString(R.string.audio_notification_playing), notificationText(app, notification));

        // The notification's pause button.
        notification.contentView.apply(app, null).findViewById(R.id.img_notification_status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.getMediaControl().isPlaying());
        assertEquals("Listen in audio mode", text(main, R.id.txt_audio_status));
        // The pause click started the service again. Delivering that intent as start id 2 lets the
        // service rewrite the notification, which must now read as paused.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(app.getString(R.string.audio_notification_paused),
                notificationText(app, shadowOf(manager).getAllNotifications().get(0)));
    }

    /**
     * Audio focus may pause and resume audio mode only when audio mode was on: focus must never
     * start audio the user had not chosen.
     */
    @Test
    public void audioFocusChangesPauseAndResumeOnlyAudioThatPlays() throws Exception {
        MainActivity main = startWithTheAudioBar();
        PlayerViewController audio = main.findViewById(R.id.audio_player);
        // The listener from the app's last focus request, so the app must have requested focus by
        // the time the audio bar is up.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        // Another app takes the focus for a moment while audio mode is off.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // Audio mode is off, so both the loss and the later gain leave the audio player stopped.
        assertFalse(audio.getMediaControl().isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(audio.getMediaControl().isPlaying());
        assertEquals("Listen in audio mode", text(main, R.id.txt_audio_status));

        main.findViewById(R.id.linear_audio_main_content).performClick();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(audio.getMediaControl().isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // This time the gain resumes the audio, because the loss paused audio that was playing.
        assertTrue(audio.getMediaControl().isPlaying());

        // Paused by a loss, then the user leaves the app: the audio view goes, and so does its
        // count of paused seconds.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // Pausing the activity drops the audio view from the singleton, as the next line checks.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertNull(Singleton.getInstance().getkAudioVideoView());
        // Takes the counter now and checks it after five seconds on the looper clock; an unchanged
        // value means no timer keeps counting for the dropped view.
        int paused = Singleton.getInstance().pausedDurationInBackground;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(paused, Singleton.getInstance().pausedDurationInBackground);
    }

    /**
     * A tap on the audio bar before its player has a media control must do nothing rather than
     * throw.
     */
    @Test
    public void audioBarTappedBeforeItsPlayerIsReadyDoesNotCrash() throws Exception {
        MainActivity main = startWithTheAudioBar();
        // The user leaves the app and comes back: the idle audio bar is made again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Task by task, so the tap comes as soon as the bar is there, before its session token.
        long end = System.currentTimeMillis() + 40000;
        // Stops at the first task after which the singleton holds the new audio view, so the tap
        // comes before anything else queued runs.
        while (Singleton.getInstance().getkAudioVideoView() == null) {
            assertTrue("timed out waiting for the audio bar", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Confirms the precondition: the audio player has no media control yet.
        assertNull(((PlayerViewController) main.findViewById(R.id.audio_player)).getMediaControl());

        main.findViewById(R.id.linear_audio_main_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap and all queued work, audio mode has not started.
        assertFalse(Singleton.getInstance().isAudioPlaying());
    }

    /**
     * No login is stored, so the app starts as a demo member.
     */
    @Test
    public void demoMemberHasNoCastButtonAndNoAudioBar() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // The demo member's promo is ready once the header player has a media control; it need not
        // be playing.
        waitFor("the promo", () -> player(main).getMediaControl() != null);

        assertEquals(View.GONE, main.findViewById(R.id.chrome_cast_icon).getVisibility());
        // The audio bar's container is empty and the singleton has no audio view, so no audio bar
        // was ever built.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.linear_audio_video)).getChildCount());
        assertNull(Singleton.getInstance().getkAudioVideoView());
    }

    /** Starts the app as the full member, up to the audio bar under the live player. */
    private MainActivity startWithTheAudioBar() throws Exception {
        // Login first, then start; waitFor returns once the audio bar is both inflated and on
        // show.
        storeFullMemberLogin(server);
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // The null check is needed because the bar's view does not exist until the live screen has
        // built it.
        waitFor("the audio bar", () -> main.findViewById(R.id.relative_audio_content) != null
                && main.findViewById(R.id.relative_audio_content).isShown());
        return main;
    }

    /**
     * Starts the app as the full member while the backend has them playing on a TV (as the TV's
     * own act 1013 told it), up to the device dialog.
     */
    private MainActivity startWhileTvPlays() throws Exception {
        // Keeps the member id in mid for playingDevices later in the test.
        mid = storeFullMemberLogin(server);
        // Posted before the app starts, so the app finds tv-1 playing on its first check.
        // play_status "1" is the value playingDevices counts as playing.
        post(server, "action", "1013", "mid", mid, "device_id", "tv-1", "device_name", "Living Room TV", "play_status", "1");
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        waitFor("the device dialog", () -> shownDialogWith(R.id.device_continue) != null);
        return main;
    }

    /** The header player of the screen on show. */
    static PlayerViewController player(MainActivity main) {
        return main.findViewById(R.id.player);
    }

    /**
     * Returns false while the media control is null, so it can be polled before the player has
     * loaded.
     */
    static boolean playing(MainActivity main) {
        return player(main).getMediaControl() != null && player(main).getMediaControl().isPlaying();
    }

    /**
     * Inflates the notification's content view each time, so the text shown is that of the
     * notification passed in.
     */
    private static String notificationText(Context context, Notification notification) {
        View view = notification.contentView.apply(context, null);
        return ((TextView) view.findViewById(R.id.txt_notification_audio)).getText().toString();
    }

    /** The shown dialog holding this view, if any. */
    static Dialog shownDialogWith(int viewId) {
        // Returns the first match in the order ShadowDialog lists them; the isShowing check skips
        // dialogs that were shown and have since closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Logs the seeded full member in with act 1055, as the login screen does, and stores the
     * profile as MainActivity.connUserLogin writes it. Returns the member id.
     */
    static String storeFullMemberLogin(BackendServer server) throws Exception {
        // The reply's root element carries mid, member_type and token, which become the saved
        // profile.
        Element reply = post(server, "action", "1055", "email_address", "full@example.com", "password", "Full1234!");
        UserModel user = new UserModel(reply.getAttribute("mid"));
        user.setMemberType(Integer.parseInt(reply.getAttribute("member_type")));
        user.setGigyaToken(reply.getAttribute("token"));
        user.setEmail("full@example.com");
        // Saved before the app starts, so the app reads this profile as the logged-in member.
        UserModel.saveUser(RuntimeEnvironment.getApplication(), user);
        return user.getUserID();
    }

    /** The member's devices that the backend has as playing (act 1012). */
    private static List<String> playingDevices(BackendServer server, String mid) throws Exception {
        // Keeps each device whose play_status is exactly "1", in the reply's order. The list is
        // empty when no device plays.
        NodeList devices = post(server, "action", "1012", "mid", mid).getElementsByTagName("device");
        List<String> playing = new ArrayList<>();
        for (int i = 0; i < devices.getLength(); i++) {
            Element device = (Element) devices.item(i);
            if (device.getAttribute("play_status").equals("1")) {
                playing.add(device.getAttribute("device_id"));
            }
        }
        return playing;
    }

    /** A form POST straight to the backend, as another device or the login screen sends it. */
    static Element post(BackendServer server, String... form) throws Exception {
        // form holds name and value pairs in turn; only the values are URL-encoded. For example,
        // ("action", "1012", "mid", "m1") becomes action=1012&mid=m1. An odd count makes form[i +
        // 1] throw.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                    .append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        // setDoOutput makes the connection send the body as a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url()).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The reply is parsed as XML and its root element is returned. For an HTTP error status,
        // getInputStream throws an IOException instead.
        try (InputStream in = connection.getInputStream()) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
    }
}
