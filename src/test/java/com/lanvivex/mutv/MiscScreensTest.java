package com.lanvivex.mutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.lanvivex.mutv.activity.DeveloperActivity;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.NptrWebviewActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.holder.HybridHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MiscScreensTest extends AppTestCase {

    @Test
    public void tenTapsOnTheVersionOpenDeveloperInfo() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        SettingsProfileTest.openSettings(main);
        shadowOf(main).clearNextStartedActivities();

        for (int i = 0; i < 9; i++) {
            main.findViewById(R.id.versionNameTextView).performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.versionNameTextView).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DeveloperActivity.class.getName(), next.getComponent().getClassName());

        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class, next).setup().get();
        assertEquals("v1", text(developer, R.id.tv_app_version));
        assertEquals(server.url(), text(developer, R.id.tv_url));
        assertFalse(text(developer, R.id.tv_device_id).isEmpty());
    }

    @Test
    public void inAppPageLoadsItsUrl() {
        // The intent SubscribeActivity.faqClick sends.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), NptrWebviewActivity.class)
                .putExtra("url", HybridHolder.customLink(HybridHolder.LINK_FAQ, null))
                .putExtra("header", "FAQ")
                .putExtra("right_btn", false);
        NptrWebviewActivity activity = Robolectric.buildActivity(NptrWebviewActivity.class, page).setup().get();

        WebView web = activity.findViewById(R.id.activity_web_nptr_layout);
        assertEquals(ConstantHolder.faqLink(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void announcementShowsOnceADay() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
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
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
