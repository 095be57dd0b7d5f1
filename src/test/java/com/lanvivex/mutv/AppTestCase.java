/*
 * Base for the Robolectric tests. Before each test it waits out an hour's last minute, starts a
 * local BackendServer and points ConstantHolder.URL at it, then creates the manifest's content
 * providers. Afterwards it cancels in-flight HTTP requests, stops the server and resets
 * BillingClient. startMain builds SplashScreen and spins the main looper until SplashScreen starts
 * its next activity, closing the announcement popup if it appears. It then builds MainActivity
 * from that intent. The remaining helpers read and type into views.
 */
package com.lanvivex.mutv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.connection.CustomHttpClient;
import com.loopj.android.http.AsyncHttpClient;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.holder.ConstantHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/backend) on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The stand-in's schedule turns over on the hour: no test starts in an hour's last minute.
        long toNextHour = 3600000 - System.currentTimeMillis() % 3600000;
        if (toNextHour < 60000) {
            Thread.sleep(toNextHour + 1000);
        }
        // ConstantHolder.URL is set from server.url() right after, so every request the app builds
        // goes to this server.
        server = BackendServer.start(0);
        ConstantHolder.URL = server.url();
        // Providers are created after the URL is set, so any that start network work already see
        // the local server.
        startProviders();
    }

    /** Creates the manifest's content providers (Picasso's, Firebase's) as Android does at start. */
    @SuppressWarnings("unchecked")
    public static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills providers from the manifest, each with its class name and authority.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            // Each provider class is loaded by name and registered under its manifest authority.
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    @After
    public void stopBackend() throws Exception {
        // Requests still on their way would answer into the next test's main looper.
        Field client = CustomHttpClient.class.getDeclaredField("client");
        client.setAccessible(true);
        ((AsyncHttpClient) client.get(null)).cancelAllRequests(true);
        server.stop();
        // The next test starts with the unpaid store.
        BillingClient.reset();
    }

    /** Runs the main looper until the condition holds, as the app's network replies come in. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A 40-second deadline. Each round runs the main looper's queued work, then sleeps 10 ms
        // so background threads can post replies.
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            // The assertion fails the test with the waited-for description once the deadline
            // passes.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the launcher as the system does and follows it to MainActivity. */
    protected static MainActivity startApp(Intent launch) {
        return startMain(launch).get();
    }

    /** As startApp, with the controller that recreates MainActivity as the system does. */
    protected static ActivityController<MainActivity> startMain(Intent launch) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // A one-slot array, because the lambda may only capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor("SplashScreen to open MainActivity", () -> {
            Dialog announcement = ShadowDialog.getLatestDialog();
            if (announcement != null && announcement.isShowing() && announcement.findViewById(R.id.text_button_second) != null) {
                // The announcement popup (act 11000) is closed as a user would.
                announcement.findViewById(R.id.text_button_second).performClick();
            }
            // getNextStartedActivity removes the intent from the queue, so it is kept here the
            // moment it appears.
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        // setup() runs create, start and resume on MainActivity with the intent SplashScreen sent.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    /** The texts of every visible TextView under the view, as a user reads them. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Texts come in depth-first order, parents before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Types into the edit text of a form field, as the user does. */
    protected static void type(Activity screen, int field, int edit, String value) {
        ((TextView) screen.findViewById(field).findViewById(edit)).setText(value);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
