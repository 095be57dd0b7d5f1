/*
 * Robolectric tests of playing on-demand videos from the live screen's cards. Demo members get
 * free videos and the subscribe page for paid ones, and full members get paid videos. The player
 * controls (play and pause, seek, quality, fullscreen, next and previous, end of video) drive
 * MainActivity.mainPlayer. LiveScreenTest.resetStatics clears static player state before each test
 * and pending requests are drained after it. launch waits for live playback, openCard taps a card
 * and waits for a new screen to play it, and entry reads mainPlayer's current entry id.
 */
package com.lanvivex.mutv;

import static com.lanvivex.mutv.LiveScreenTest.card;
import static com.lanvivex.mutv.LiveScreenTest.logIn;
import static com.lanvivex.mutv.LiveScreenTest.openLiveTab;
import static com.lanvivex.mutv.LiveScreenTest.playing;
import static com.lanvivex.mutv.LiveScreenTest.pressBack;
import static com.lanvivex.mutv.LiveScreenTest.screen;
import static com.lanvivex.mutv.LiveScreenTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.tracks.TrackType;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.fragment.LiveFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class PlayVideoTest extends AppTestCase {

    @Before
    public void resetPlayers() throws Exception {
        LiveScreenTest.resetStatics();
    }

    @After
    public void finishRequests() throws Exception {
        LiveScreenTest.drainNetwork();
    }

    MainActivity launch() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        waitFor("live screen playing", LiveScreenTest::playing);
        return main;
    }

    /** Taps the card on the live screen's On Demand row and waits for the video player to play it. */
    static void openCard(MainActivity main, String title) {
        Fragment live = screen(main);
        card(main, title).performClick();
        // The shown fragment must differ from the live one as well as play, so live playback alone
        // cannot satisfy the wait.
        waitFor(title + " playing", () -> screen(main) != live && playing());
    }

    static String entry() {
        // Each test tells which video is on by the entry id of mainPlayer's current config.
        return MainActivity.mainPlayer.getConfig().getEntryId();
    }

    @Test
    public void demoMemberPlaysAFreeVideoFromTheLiveScreenAndGoesBack() {
        MainActivity main = launch();

        openCard(main, "GOAL OF THE MONTH");
        assertEquals("1_vod0101", entry());
        assertEquals("Goal of the Month", text(main, R.id.live_video_main_title));
        assertTrue(shown(main, R.id.back_icon));
        // The paid video of its category is left out of a demo member's player: nothing is next.
        assertFalse(shown(main, R.id.next_icon));

        pressBack(main);
        // Going back must restore LiveFragment playing the live entry 1_promo900 again.
        waitFor("live screen again", () -> screen(main) instanceof LiveFragment && playing() && "1_promo900".equals(entry()));
    }

    @Test
    public void paidVideosNeedAFullMember() {
        MainActivity main = launch();
        Fragment live = screen(main);

        // A demo member's tap on a paid card opens the subscribe page instead of a player.
        card(main, "DERBY DAY REPLAY").performClick();
        // The paid tap starts SubscribeActivity, and after idling the same live fragment is still
        // shown, so no player opened.
        Intent subscribe = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), subscribe.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(live, screen(main));

        // After logging in as a full member the live tab is reopened, and the same card then plays
        // with a previous button.
        logIn(main, "full@example.com", "Full1234!");
        openLiveTab(main);
        openCard(main, "DERBY DAY REPLAY");
        assertEquals("1_vod0102", entry());
        assertEquals("Derby Day Replay", text(main, R.id.live_video_main_title));
        assertTrue(shown(main, R.id.previous_icon));
    }

    @Test
    public void playerControlsDriveTheVideo() {
        // Gives 1_vod0101 a 20000 ms length with renditions 720p, 480p and 720p, and gives
        // 1_vod0102 a length of 60000 ms.
        PlayerViewController.setMedia("1_vod0101", 20000, "720p", "480p", "720p");
        PlayerViewController.setMedia("1_vod0102", 60000);
        MainActivity main = launch();
        logIn(main, "full@example.com", "Full1234!");
        openLiveTab(main);
        openCard(main, "GOAL OF THE MONTH");
        // GOAL OF THE MONTH opens with no previous button shown.
        assertFalse(shown(main, R.id.previous_icon));

        // The play icon toggles: the first tap pauses and the second resumes.
        main.findViewById(R.id.play_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MainActivity.mainPlayer.getMediaControl().isPlaying());
        main.findViewById(R.id.play_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.mainPlayer.getMediaControl().isPlaying());

        // Dragging the seek bar to its middle seeks to the middle of the video.
        SeekBar seekBar = main.findViewById(R.id.player_seekbar);
        // x is the middle of the track between the paddings, for example width 500 with paddings
        // 20 and 20 gives 20 + 460 / 2 = 250.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 2f;
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Half of the 20000 ms length is 10000, and the 400 ms tolerance absorbs bar rounding and
        // play time during idling.
        assertEquals(10000, MainActivity.mainPlayer.getMediaControl().getCurrentPosition(), 400);

        // The quality list names each rendition once; picking one switches to it.
        main.findViewById(R.id.quality_icon).performClick();
        ListView qualities = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(R.id.listView);
        // Three renditions with 720p listed twice collapse to two entries.
        assertEquals(2, qualities.getCount());
        // The test does not fix the list order, so it looks up 480p's index before clicking it.
        int low = "480p".equals(qualities.getItemAtPosition(0)) ? 0 : 1;
        shadowOf(qualities).performItemClick(low);
        assertEquals("480p", MainActivity.mainPlayer.getTrackManager().getCurrentTrack(TrackType.VIDEO).getTrackName());

        main.findViewById(R.id.fullscreen_icon).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        main.findViewById(R.id.fullscreen_icon).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());

        main.findViewById(R.id.next_icon).performClick();
        waitFor("next video", () -> playing() && "1_vod0102".equals(entry()));
        assertEquals("Derby Day Replay", text(main, R.id.live_video_main_title));
        // 1_vod0102 is last, so the next button is hidden.
        assertFalse(shown(main, R.id.next_icon));
        main.findViewById(R.id.previous_icon).performClick();
        waitFor("previous video", () -> playing() && "1_vod0101".equals(entry()));

        // At its end a video hands over to the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitFor("next video after the end", () -> playing() && "1_vod0102".equals(entry()));
    }
}
