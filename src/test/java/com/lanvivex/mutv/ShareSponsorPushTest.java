/*
 * Covers sharing the live programme, the sponsor banner and push notifications. The share test
 * adds a fake app that takes plain text and checks the intent the share dialog sends it; the
 * sponsor test checks the browser intent. The push tests feed RemoteMessages to the Firebase
 * service and open the app with the notification's intent, or start it with an Airship push
 * bundle. Links are compared against base(), the test server's address with its "/api" suffix cut
 * off.
 */
package com.lanvivex.mutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.fragment.TopPickFragment;
import com.lanvivex.mutv.services.MyFirebaseMessagingService;
import com.lanvivex.mutv.utils.Singleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * Jobs 14 (share a video), 15 (sponsor link) and 16 (a push opens a video or the On Demand tab).
 */
public class ShareSponsorPushTest extends AppTestCase {

    @Before
    public void resetAudioView() {
        // It outlives the activity that made it; an earlier test's would be reused.
        Singleton.getInstance().setkAudioVideoView(null);
    }

    @Test
    public void shareIconSendsTheProgrammeOnNowToThePickedApp() throws Exception {
        DeviceCastAudioTest.storeFullMemberLogin(server);
        Application app = RuntimeEnvironment.getApplication();
        // An app on the device that takes shared text.
        ResolveInfo chat = new ResolveInfo();
        chat.nonLocalizedLabel = "Chat";
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.ShareActivity";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "com.example.chat";
        // Registered for plain-text ACTION_SEND, so the share list is expected to hold exactly
        // this one "Chat" entry.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        MainActivity main = startApp(new Intent(app, SplashScreen.class));
        // The wait for the live video comes first, so the shared text can name the programme on
        // now.
        waitFor("the live video", () -> DeviceCastAudioTest.playing(main));

        main.findViewById(R.id.live_share_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = DeviceCastAudioTest.shownDialogWith(R.id.layout_share_list);
        ListView apps = share.findViewById(R.id.layout_share_list);
        assertEquals(List.of("Chat"), visibleTexts(apps));

        shadowOf(main).clearNextStartedActivities();
        // Tapping the first row starts the send aimed at that app's package.
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text names the programme, then the share link under the server's base address.
        assertTrue(text, text.startsWith("MUTV Live now. Build-up " + base() + "/share/"));
    }

    @Test
    public void sponsorBannerOpensTheSponsorPageInTheBrowser() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        assertTrue(main.findViewById(R.id.hcl_container).isShown());

        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.hcl_container).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The sponsor page is the base address plus "/sponsor".
        assertEquals(base() + "/sponsor", browser.getDataString());
    }

    @Test
    public void pushNotificationIsShownAndOpensTheVideo() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // create() runs the service's onCreate before any message is handed to it.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // A push with no text of its own is left to Airship.
        service.onMessageReceived(push("entryId", "1_vod0101"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        service.onMessageReceived(push("mp_message", "Goal of the Month is up", "entryId", "1_vod0101"));
        // The "mp_message" value becomes the notification text.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Goal of the Month is up", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // From Android 8 on a notification is shown only on a channel that exists.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));

        // The user taps it.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        MainActivity main = startApp(opened[opened.length - 1]);
        waitFor("the pushed video", () -> DeviceCastAudioTest.playing(main)
                && "1_vod0101".equals(DeviceCastAudioTest.player(main).getConfig().getEntryId()));
        // The pushed entry "1_vod0101" shows the title "Goal of the Month".
        assertEquals("Goal of the Month", text(main, R.id.live_video_main_title));
    }

    @Test
    public void airshipPushWithTypeOneOpensTheOnDemandTab() {
        Bundle push = new Bundle();
        // Type "1" is passed as a string, the form the push bundle carries it in.
        push.putString("type", "1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class)
                .putExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE", push);
        MainActivity main = startApp(open);

        // Idling 100 ms lets delayed posts run before the wait for the On Demand rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor("the On Demand rows", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.main_frameLayout_live) instanceof TopPickFragment
                && visibleTexts(main.getWindow().getDecorView()).contains("HIGHLIGHTS"));
    }

    /**
     * Takes key and value pairs: push("entryId", "1_vod0101") puts one key; an odd count throws on
     * data[i + 1].
     */
    private static RemoteMessage push(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private String base() {
        // Cuts the last four characters, the length of "/api", without checking the address ends
        // with it.
        return server.url().substring(0, server.url().length() - "/api".length());
    }
}
