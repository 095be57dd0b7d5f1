/*
 * Robolectric tests for several smaller screens. They cover the developer page reached by tapping
 * the version name, the FAQ link on the subscribe page, the splash announcement popup and its
 * once-a-day rule, and how the announcement fetch reports its result. Each test starts from
 * SplashScreen through the inherited AppTestCase helpers and drives views with performClick. It
 * then reads started activities and shown dialogs back from Robolectric shadows. The announcement
 * tests rely on the dialog history ShadowDialog keeps, and the last test points ConstantHolder.URL
 * at a closed port.
 */
package com.lanvivex.mutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.lanvivex.mutv.activity.DeveloperActivity;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.NptrWebviewActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConstantHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MiscScreensTest extends AppTestCase {

    @Test
    public void tenTapsOnTheVersionOpenDeveloperInfo() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        SettingsProfileTest.openSettings(main);
        // Clears the activities started while reaching settings, so the null check below sees only
        // what the version taps start.
        shadowOf(main).clearNextStartedActivities();

        // Nine taps must start nothing and the tenth below must open DeveloperActivity, which pins
        // the threshold at exactly ten taps.
        for (int i = 0; i < 9; i++) {
            main.findViewById(R.id.versionNameTextView).performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.versionNameTextView).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DeveloperActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records started intents, so the developer screen is built by hand from
        // the captured intent.
        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class, next).setup().get();
        assertEquals("v1", text(developer, R.id.tv_app_version));
        // The URL shown must be the running test server's address, so the page follows whatever
        // server this test started.
        assertEquals(server.url(), text(developer, R.id.tv_url));
        assertFalse(text(developer, R.id.tv_device_id).isEmpty());
    }

    @Test
    public void faqOnTheSubscribePageLoadsInTheInAppPage() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        SettingsProfileTest.openSettings(main);
        SubscribeActivity sub = SubscribeTest.openSubscribePage(main);
        ArrayList<View> faq = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches shown text case-insensitively as a
        // substring, and the first match is the one tapped.
        sub.getWindow().getDecorView().findViewsWithText(faq, "FAQ", View.FIND_VIEWS_WITH_TEXT);
        faq.get(0).performClick();

        NptrWebviewActivity page = Robolectric.buildActivity(NptrWebviewActivity.class,
                shadowOf(sub).getNextStartedActivity()).setup().get();
        assertEquals("FAQ", page.getTitle().toString());
        WebView web = page.findViewById(R.id.activity_web_nptr_layout);
        // The shadow records the last URL the web view was asked to load, which must be
        // ConstantHolder.faqLink().
        assertEquals(ConstantHolder.faqLink(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void announcementShowsOnceADay() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // The popup only appears after the announcement fetch answers, so the test polls for it
        // instead of asserting at once.
        waitFor("announcement", () -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(popup.getWindow().getDecorView()).contains("Welcome to MUTV"));

        popup.findViewById(R.id.text_button_first).performClick();
        assertEquals(server.url().replace("/api", "/info"), shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.text_button_second).performClick();
        assertFalse(popup.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Started again the same day: straight on to MainActivity, no popup.
        SplashScreen again = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        waitFor("MainActivity", () -> shadowOf(again).getNextStartedActivity() != null);
        // getShownDialogs counts every dialog shown during this test, so a size of one proves the
        // second launch showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void announcementWithoutALinkStaysOpenOnItsFirstButton() throws Exception {
        // Removes the whole cta attribute from the served content.xml, so the announcement has no
        // link.
        OnDemandTest.serveContent(this, "cta=\"{base}/info\"", "");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class)).setup().get();
        waitFor("announcement", () -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();

        popup.findViewById(R.id.text_button_first).performClick();
        // Without a link the first button starts no activity and leaves the popup showing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(popup.isShowing());
    }

    /** Act 11000 reports once: success when served, failure when the server cannot be reached. */
    @Test
    public void announcementFetchReportsItsResultOnce() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<ConnectionHolder.RESULT> results = new ArrayList<>();
        // Each callback appends its result, so a second report of the same fetch would show up as
        // a second list element.
        ConnectionHolder.connGetInfo(screen, (result, message, object) -> results.add(result), () -> { });
        waitFor("act 11000", () -> !results.isEmpty());
        // drainNetwork runs before the check, so any callback arriving after the first one still
        // lands in results.
        LiveScreenTest.drainNetwork();
        assertEquals(Arrays.asList(ConnectionHolder.RESULT.SUCCESS), results);

        // Nothing listens on port 1: the client retries 3 times after short pauses, then fails.
        results.clear();
        ConstantHolder.URL = "http://127.0.0.1:1/api";
        long start = SystemClock.uptimeMillis();
        ConnectionHolder.connGetInfo(screen, (result, message, object) -> results.add(result), () -> { });
        waitFor("act 11000 to fail", () -> !results.isEmpty());
        LiveScreenTest.drainNetwork();
        assertEquals(Arrays.asList(ConnectionHolder.RESULT.FAILED), results);
        // The whole failure, retries included, must arrive within a minute of uptime.
        assertTrue(SystemClock.uptimeMillis() - start < 60000);
    }
}
