/*
 * These tests exercise the live screen from the app's start: the bottom bar and the back key, the
 * live channel for a full member, the looping promo for demo and expired members, and the rows of
 * cards under the player. The app keeps its player, audio view, partner and HTTP client in statics
 * that outlive an activity. resetStatics therefore runs before each test and drainNetwork after
 * it, so that one test's replies never reach the next. The helpers are static because other tests
 * use them too, usually in this order: launch, logIn, then openLiveTab.
 */
package com.lanvivex.mutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.kaltura.playersdk.PlayerViewController;
import com.loopj.android.http.AsyncHttpClient;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.connection.CustomHttpClient;
import com.lanvivex.mutv.fragment.LiveFragment;
import com.lanvivex.mutv.fragment.LoginFragment;
import com.lanvivex.mutv.fragment.SettingFragment;
import com.lanvivex.mutv.fragment.TopPickFragment;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.SessionHolder;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.Singleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

public class LiveScreenTest extends AppTestCase {

    @Before
    public void resetPlayers() throws Exception {
        // Drains first and then nulls the statics, so a late callback from an earlier test cannot
        // refill them afterwards.
        resetStatics();
    }

    @After
    public void finishRequests() throws Exception {
        drainNetwork();
    }

    /**
     * Lets an earlier test's requests come back first, then drops the player, audio view and
     * partner the app keeps in statics: they outlive that test's activity.
     */
    static void resetStatics() throws Exception {
        drainNetwork();
        MainActivity.mainPlayer = null;
        Singleton.getInstance().setkAudioVideoView(null);
        SessionHolder.partner = null;
    }

    /**
     * Waits until the app's requests in flight have come back and their callbacks have run, so
     * none lands in a later test (the app's HTTP client is static).
     */
    static void drainNetwork() throws Exception {
        // Reads the app's private static client by reflection, because the tests have no other
        // handle on its thread pool.
        Field field = CustomHttpClient.class.getDeclaredField("client");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) field.get(null)).getThreadPool();
        // Both parts are needed: a finished request posts its callback to the main looper, so an
        // empty pool alone does not mean the callback has run.
        waitFor("the app's requests to come back", () -> pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Starts the app and waits, as a user does, until the live screen's player plays. */
    MainActivity launch() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // Polls the static mainPlayer, so it follows whichever player the app last registered, not
        // a view in this activity.
        waitFor("live screen playing", LiveScreenTest::playing);
        return main;
    }

    static boolean playing() {
        return MainActivity.mainPlayer != null && MainActivity.mainPlayer.getMediaControl() != null
                && MainActivity.mainPlayer.getMediaControl().isPlaying();
    }

    /**
     * The fragment currently in the main frame, or null before one has been added.
     */
    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_frameLayout_live);
    }

    /** Logs in through Settings and the app's own login screen, as a user does; ends on Settings. */
    static void logIn(MainActivity main, String email, String password) {
        // Each step waits, because the fragment swaps and the login request finish later than the
        // click.
        main.findViewById(R.id.containerSetting).performClick();
        waitFor("settings", () -> screen(main) instanceof SettingFragment);
        main.findViewById(R.id.btn_login).performClick();
        waitFor("login screen", () -> screen(main) instanceof LoginFragment);
        ((EditText) main.findViewById(R.id.login_email).findViewById(R.id.edittext_email)).setText(email);
        ((EditText) main.findViewById(R.id.login_password).findViewById(R.id.edit_text_password)).setText(password);
        main.findViewById(R.id.layout_login_btn).performClick();
        // Waits for both the saved profile's email and the return to Settings, so the caller
        // starts from Settings with the member stored.
        waitFor("login", () -> email.equals(UserModel.getUserProfile(main).getEmail()) && screen(main) instanceof SettingFragment);
    }

    /** Back to the Live tab; waits until the live screen's player is playing. */
    static LiveFragment openLiveTab(MainActivity main) {
        main.findViewById(R.id.containerTV).performClick();
        waitFor("live screen playing", () -> screen(main) instanceof LiveFragment && playing());
        return (LiveFragment) screen(main);
    }

    static void pressBack(MainActivity main) {
        // Sends both down and up, as a real key press does; idle then runs the fragment pop or
        // finish that follows.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(MainActivity main, int id) {
        // True only for VISIBLE; INVISIBLE and GONE both give false. The visibility of parent
        // views is not checked.
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        // Depth-first, in child order, so the first match found is returned. The comparison is
        // exact and case-sensitive: "BUILD-UP" does not match "Build-up".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The card (pager page) holding the text, on the live screen's rows. */
    static View card(MainActivity main, String text) {
        ListView list = main.findViewById(R.id.itemList);
        // Waits until the list has rows beyond its headers, meaning the screen's data has arrived.
        waitFor("live screen rows", () -> list.getCount() > list.getHeaderViewsCount());
        for (int row = list.getHeaderViewsCount(); row < list.getCount(); row++) {
            // Scrolling to each row makes the ListView create that row's views; idle lays them out
            // before the search.
            list.setSelection(row);
            shadowOf(Looper.getMainLooper()).idle();
            // Searches every view the list currently holds, not only the selected row.
            View view = withText(list, text);
            if (view != null) {
                // Climbs from the text to the view whose parent is a ViewPager, that is, the pager
                // page. The text must sit inside a pager.
                while (!(view.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
                    view = (View) view.getParent();
                }
                return view;
            }
        }
        // Null when no row shows the text.
        return null;
    }

    @Test
    public void bottomBarSwapsScreensAndBackKeyReturnsToParent() {
        MainActivity main = launch();
        assertTrue(screen(main) instanceof LiveFragment);

        main.findViewById(R.id.containerVOD).performClick();
        waitFor("On Demand", () -> screen(main) instanceof TopPickFragment);
        // visibleTexts gathers the texts on show under the frame; "HIGHLIGHTS" marks the On Demand
        // screen.
        assertTrue(visibleTexts(main.findViewById(R.id.main_frameLayout_live)).contains("HIGHLIGHTS"));

        main.findViewById(R.id.containerSetting).performClick();
        waitFor("Settings", () -> screen(main) instanceof SettingFragment);
        main.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> screen(main) instanceof LoginFragment);
        // From the login screen the back key returns to Settings without closing the activity.
        pressBack(main);
        assertTrue(screen(main) instanceof SettingFragment);
        assertFalse(main.isFinishing());

        main.findViewById(R.id.containerTV).performClick();
        waitFor("Live", () -> screen(main) instanceof LiveFragment);
        // Waits for the channel title, so the live screen is fully loaded before back is pressed.
        waitFor("channel", () -> text(main, R.id.live_video_main_title).length() > 0);
        // On a top-level screen the back key leaves the app.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void fullMemberWatchesTheLiveChannel() throws Exception {
        MainActivity main = launch();
        logIn(main, "full@example.com", "Full1234!");
        LiveFragment live = openLiveTab(main);

        // The entry id of the config the app loaded, which shows the live channel was chosen for a
        // full member.
        assertEquals("1_live0001", MainActivity.mainPlayer.getConfig().getEntryId());
        assertEquals("MUTV Live", text(main, R.id.live_video_main_title));
        // The programme on now (act 7002's first item) and the live badge; no seek bar on live.
        assertEquals("Build-up", text(main, R.id.live_video_title));
        assertTrue(shown(main, R.id.video_info_container));
        assertTrue(shown(main, R.id.live_icon));
        assertFalse(shown(main, R.id.player_seekbar));
        assertTrue(shown(main, R.id.chrome_cast_icon));

        // The programme title is checked every minute while the screen is up, and no longer once
        // it is closed.
        Field handler = LiveFragment.class.getDeclaredField("mUpdateTitleHandler");
        Field task = LiveFragment.class.getDeclaredField("mUpdateTitleTask");
        handler.setAccessible(true);
        task.setAccessible(true);
        assertTrue(((Handler) handler.get(live)).hasCallbacks((Runnable) task.get(live)));
        main.findViewById(R.id.containerSetting).performClick();
        waitFor("Settings", () -> screen(main) instanceof SettingFragment);
        assertFalse(((Handler) handler.get(live)).hasCallbacks((Runnable) task.get(live)));
    }

    @Test
    public void demoAndExpiredMembersGetThePromoAndTheSubscribePrompt() {
        // Set before launch, so it is in place when the app creates its player.
        PlayerViewController.setMedia("1_promo900", 10000);
        MainActivity main = launch();
        assertEquals("1_promo900", MainActivity.mainPlayer.getConfig().getEntryId());
        assertEquals("Watch MUTV", text(main, R.id.live_video_main_title));
        assertEquals("MUTV – Subscribe or Login now!", text(main, R.id.live_video_title));
        assertTrue(shown(main, R.id.player_seekbar));
        assertFalse(shown(main, R.id.chrome_cast_icon));

        // The promo loops: near its end it starts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(MainActivity.mainPlayer.getMediaControl().getCurrentPosition() < 3000);
        assertTrue(MainActivity.mainPlayer.getMediaControl().isPlaying());

        // Tapping the subscribe line starts SubscribeActivity for a result.
        main.findViewById(R.id.live_video_title).performClick();
        ShadowActivity.IntentForResult subscribe = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SubscribeActivity.class.getName(), subscribe.intent.getComponent().getClassName());

        // A logged-in expired member gets the same promo, asked only to subscribe.
        logIn(main, "expired@example.com", "Expired1234!");
        openLiveTab(main);
        assertEquals("1_promo900", MainActivity.mainPlayer.getConfig().getEntryId());
        assertEquals("MUTV – Subscribe now!", text(main, R.id.live_video_title));
    }

    @Test
    public void scheduleAndPromoFetchesReportSuccess() {
        // One slot per request so the lambdas can write their results; each slot stays null until
        // its callback has run.
        ConnectionHolder.RESULT[] results = new ConnectionHolder.RESULT[2];
        ConnectionHolder.connGetUpcoming(RuntimeEnvironment.getApplication(), 1, (result, message, object) -> results[0] = result);
        ConnectionHolder.connGetPromoVideo(RuntimeEnvironment.getApplication(), (result, message, object) -> results[1] = result);
        waitFor("acts 7002 and 2016", () -> results[0] != null && results[1] != null);
        assertEquals(ConnectionHolder.RESULT.SUCCESS, results[0]);
        assertEquals(ConnectionHolder.RESULT.SUCCESS, results[1]);
    }

    @Test
    public void liveRowsShowOnDemandAndComingUpCards() {
        MainActivity main = launch();

        // Category "1" videos: a free one with a play icon, a paid one with a subscribe badge.
        View free = card(main, "GOAL OF THE MONTH");
        assertEquals(View.VISIBLE, free.findViewById(R.id.horizontalVideoIcon).getVisibility());
        View paid = card(main, "DERBY DAY REPLAY");
        assertEquals(View.VISIBLE, paid.findViewById(R.id.horizontalVideoIcon_subscribe_btn).getVisibility());
        // This video has no card, although it is in the same category.
        assertNull(card(main, "TRAINING GROUND SKILLS"));

        // Only pinned upcoming programmes become coming-up cards.
        assertNotNull(card(main, "DAILY BULLETIN"));
        // "BUILD-UP" is an upcoming programme that is not pinned, so it gets no card.
        assertNull(card(main, "BUILD-UP"));

        // The "See more videos" card opens the On Demand tab.
        card(main, "See more videos").findViewById(R.id.horizontalVideoItemSeeMoreVideos).performClick();
        waitFor("On Demand", () -> screen(main) instanceof TopPickFragment);
    }

    /** A tall phone, so the On Demand and coming-up rows are on show together. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void swipingTheOnDemandRowLeavesTheComingUpDotsAlone() {
        // Depends on the tall qualifier: rowTitled only sees rows that are laid out, so both rows
        // must fit on screen at once.
        MainActivity main = launch();
        ListView list = main.findViewById(R.id.itemList);
        waitFor("live screen rows", () -> list.getCount() > list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idle();
        View comingUp = rowTitled(list, "Coming up on MUTV");
        ViewGroup dots = comingUp.findViewById(R.id.horizontalVideoLayoutDot);
        // The coming-up row's first dot starts out selected.
        assertEquals(R.drawable.selecteditem_dot, dot(dots, 0));

        ((ViewPager) rowTitled(list, "On Demand").findViewById(R.id.horizontalVideoLayoutPager)).setCurrentItem(1);
        // Moving the On Demand pager to its second page leaves the coming-up row's dots unchanged,
        // so each row updates only its own dots.
        assertEquals(R.drawable.selecteditem_dot, dot(dots, 0));
    }

    /** The live screen's row on show with this title. */
    static View rowTitled(ListView list, String title) {
        // Looks only at the list's children, the rows laid out now, not every row in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.horizontalVideoLayoutTitle);
            if (text != null && text.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // Throws rather than returning null, so a missing row fails the test at this point.
        throw new AssertionError("no row " + title + " on show");
    }

    /** The drawable resource of the row's dot at this index. */
    static int dot(ViewGroup dots, int index) {
        // Compares by the resource the shadow records as the drawable's source, because drawables
        // have no ids of their own.
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }
}
