/*
 * Robolectric tests of the On Demand tab. They cover category rows and their order, the ad row, a
 * malformed category list, the fetch callbacks, and touch hand-off between the vertical list and a
 * row's horizontal pager. Tests that need other data call serveContent, which writes an edited
 * content.xml to a temp directory and restarts the backend there. startApp and openOnDemand then
 * wait through the live player to the TopPickFragment list. row and drag are static helpers that
 * scroll a row into view or feed a synthetic gesture, and serveContent is also called from other
 * test classes.
 */
package com.lanvivex.mutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.kaltura.playersdk.PlayerViewController;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.fragment.TopPickFragment;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.layout.CustomListView;
import com.lanvivex.mutv.model.CategoryModel;
import com.lanvivex.mutv.model.VideoModelGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer;
import io.realm.Realm;

public class OnDemandTest extends AppTestCase {

    @Before
    public void forgetCategories() {
        // The categories (act 2017) stay in the process-wide Realm from an earlier test.
        Realm.getDefaultInstance().where(CategoryModel.class).findAll().deleteAllFromRealm();
        // A finger drives the phone, so lists keep no selected row to scroll to.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void onDemandTabShowsARowOfVideosPerCategory() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));

        // openOnDemand waits for exactly three rows, and each row is read as its title followed by
        // its cards' titles from left to right.
        ListView list = openOnDemand(main);
        // One video can sit in several rows, as GOAL OF THE MONTH does in the first two.
        assertEquals(Arrays.asList("LATEST", "GOAL OF THE MONTH", "DERBY DAY REPLAY"), row(list, 0));
        assertEquals(Arrays.asList("HIGHLIGHTS", "GOAL OF THE MONTH", "TRAINING GROUND SKILLS"), row(list, 1));
        assertEquals(Arrays.asList("FULL MATCHES", "DERBY DAY REPLAY", "CUP FINAL CLASSIC"), row(list, 2));
    }

    @Test
    public void categoryRowsFollowListOrder() throws Exception {
        // The feed lists the categories as Latest, Highlights, Full Matches; list_order says 3, 1, 2.
        serveContent(this, "\"Latest\" list_order=\"1\"", "\"Latest\" list_order=\"3\"",
                "\"Highlights\" list_order=\"2\"", "\"Highlights\" list_order=\"1\"",
                "\"Full Matches\" list_order=\"3\"", "\"Full Matches\" list_order=\"2\"");
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));

        ListView list = openOnDemand(main);
        // Rows must sort by list_order ascending, Highlights 1, Full Matches 2, Latest 3, rather
        // than by feed order.
        assertEquals("HIGHLIGHTS", row(list, 0).get(0));
        assertEquals("FULL MATCHES", row(list, 1).get(0));
        assertEquals("LATEST", row(list, 2).get(0));
    }

    @Test
    public void adRowShowsOnceWhenACategoryWithIdZeroFollowsIt() throws Exception {
        // Ads after the first category; Highlights comes with id 0.
        serveContent(this, "ads_position=\"1\" ads_status=\"0\">\n        <category_data", "ads_position=\"1\" ads_status=\"1\">\n        <category_data",
                "category_id=\"3\"", "category_id=\"0\"",
                "vod_category=\"1,3\"", "vod_category=\"1,0\"",
                "vod_category=\"3\"", "vod_category=\"0\"");
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));

        // Three categories plus the ad row make four rows, so the wait is for a count of 4.
        ListView list = openOnDemand(main, 4);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            VideoModelGroup group = (VideoModelGroup) list.getItemAtPosition(i);
            // An ad row carries no category title, so it is recorded as "ad".
            rows.add(group.isAds() ? "ad" : group.getTitle());
        }
        // The ad row comes right after the first category and appears once, even though the
        // category that follows has id 0.
        assertEquals(Arrays.asList("LATEST", "ad", "HIGHLIGHTS", "FULL MATCHES"), rows);
    }

    @Test
    public void aVideoWithAnEmptyCategoryEntryKeepsTheList() throws Exception {
        // Turns video 101's category list into "1,,3" with an empty entry, and the first two rows
        // must still come out as in the plain feed.
        serveContent(this, "vid=\"101\" vod_category=\"1,3\"", "vid=\"101\" vod_category=\"1,,3\"");
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));

        ListView list = openOnDemand(main);
        assertEquals(Arrays.asList("LATEST", "GOAL OF THE MONTH", "DERBY DAY REPLAY"), row(list, 0));
        assertEquals(Arrays.asList("HIGHLIGHTS", "GOAL OF THE MONTH", "TRAINING GROUND SKILLS"), row(list, 1));
    }

    @Test
    public void videoListAndCategoryFetchesReportSuccess() {
        // Slot 0 receives the video list result and slot 1 the category result, and null means
        // that callback has not fired yet.
        ConnectionHolder.RESULT[] results = new ConnectionHolder.RESULT[2];
        ConnectionHolder.connGetVideoList(RuntimeEnvironment.getApplication(), (result, message, object) -> results[0] = result);
        ConnectionHolder.connGetVideoCategory(RuntimeEnvironment.getApplication(), (result, message, object) -> results[1] = result);
        waitFor("acts 2018 and 2017", () -> results[0] != null && results[1] != null);
        assertEquals(ConnectionHolder.RESULT.SUCCESS, results[0]);
        assertEquals(ConnectionHolder.RESULT.SUCCESS, results[1]);
    }

    @Test
    public void rowThatCannotSwipeLeavesTheListScrollingAndAStoppedListStaysPut() throws Exception {
        // The feed turns on the category ad row; it holds one page, so it does not swipe.
        serveContent(this, "<video_category_list ads_position=\"1\" ads_status=\"0\">", "<video_category_list ads_position=\"1\" ads_status=\"1\">");
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        CustomListView list = (CustomListView) openOnDemand(main, 4);
        // Idling lays the rows out so that their sizes and offsets exist before touch coordinates
        // are computed from them.
        shadowOf(Looper.getMainLooper()).idle();

        // A tap on the ad row, then a drag up from the first row's title.
        View pager = list.getChildAt(1).findViewById(R.id.horizontalVideoLayoutPager);
        // A drag with dy 0 acts as a tap on the middle of the ad row's pager. Its y is turned into
        // list coordinates by adding the row top, the pager top and 5 px.
        drag(list, pager.getWidth() / 2f, list.getChildAt(1).getTop() + pager.getTop() + 5, 0);
        int top = list.getChildAt(0).getTop();
        // A 100 px upward drag starting near the list's top left, over the first row's title, must
        // move the first child, so the list still scrolls after the ad-row touch.
        drag(list, 20, 15, -100);
        assertNotEquals(top, list.getChildAt(0).getTop());

        // While a row reports scrolling, the list does not move.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // setSelection(0) has put the first row at top 0. With scrolling turned off, the same 100
        // px drag must leave it there.
        list.enableScroll(false);
        drag(list, 20, 15, -100);
        assertEquals(0, list.getChildAt(0).getTop());
    }

    /** Restarts the test's backend stand-in with texts of content.xml replaced, given in pairs (from, to). */
    static void serveContent(AppTestCase test, String... fromTo) throws Exception {
        // accounts.xml is copied unchanged into a fresh temp directory, so only content.xml
        // differs from the default data.
        File data = Files.createTempDirectory("content").toFile();
        Files.copy(new File(BackendServer.DATA_DIR, "accounts.xml").toPath(), new File(data, "accounts.xml").toPath());
        String content = new String(Files.readAllBytes(new File(BackendServer.DATA_DIR, "content.xml").toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < fromTo.length; i += 2) {
            // Each from-text must be present or the test fails here rather than serving unchanged
            // data. replace() changes every occurrence, later pairs see the earlier edits, and an
            // odd argument count throws at fromTo[i + 1].
            assertTrue(content.contains(fromTo[i]));
            content = content.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.write(new File(data, "content.xml").toPath(), content.getBytes(StandardCharsets.UTF_8));
        // The old server is stopped first, and the new one starts on port 0 from the new
        // directory. ConstantHolder.URL is then set to its url() so the app reaches it.
        test.server.stop();
        test.server = BackendServer.start(0, data.getPath());
        ConstantHolder.URL = test.server.url();
    }

    /** A finger put down at (x, y) of the list, moved up or down by dy, and lifted. */
    static void drag(ListView list, float x, float y, float dy) {
        // All events share one downTime, and each of the ten moves is 20 ms later and a tenth of
        // dy further. For example, dy -100 gives y-10 up to y-100, then the up event at 220 ms.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs whatever the events posted to the main looper, so callers read positions only after
        // that work is done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView openOnDemand(MainActivity main) {
        // The plain feed has three category rows, and callers expecting an ad row pass 4.
        return openOnDemand(main, 3);
    }

    /** Taps the On Demand tab and waits for its category rows (act 2018, 2017). */
    static ListView openOnDemand(MainActivity main, int rows) {
        PlayerViewController player = main.findViewById(R.id.player);
        // getMediaControl() can be null before playback, so it is checked before isPlaying() by
        // short-circuit.
        waitFor("the live player", () -> player.getMediaControl() != null && player.getMediaControl().isPlaying());
        main.findViewById(R.id.containerVOD).performClick();
        waitFor("the On Demand screen", () ->
                main.getSupportFragmentManager().findFragmentById(R.id.main_frameLayout_live) instanceof TopPickFragment);
        ListView list = main.findViewById(R.id.top_pick_list);
        // The count must equal rows exactly, so too many or too few rows time out in waitFor
        // instead of passing early.
        waitFor("the category rows", () -> list.getAdapter() != null && list.getCount() == rows);
        return list;
    }

    /** The row's title and its cards' titles from left to right, once the row is scrolled into view. */
    static List<String> row(ListView list, int position) {
        // setSelection scrolls the row to the top and 50 ms of idling lets it lay out. The child
        // index is then the position minus the first visible position.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        ViewGroup pager = row.findViewById(R.id.horizontalVideoLayoutPager);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            cards.add(pager.getChildAt(i));
        }
        // Pager children need not be in screen order, so the cards are sorted by left edge to read
        // them left to right.
        cards.sort(Comparator.comparingInt(View::getLeft));
        List<String> texts = new ArrayList<>();
        // The row title comes first in the result, then one title per card.
        texts.add(ScheduleReminderTest.text(row, R.id.horizontalVideoLayoutTitle));
        for (View card : cards) {
            texts.add(ScheduleReminderTest.text(card, R.id.horizontalVideoItemTitle));
        }
        return texts;
    }
}
