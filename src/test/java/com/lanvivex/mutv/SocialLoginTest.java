/*
 * Exercises social login under Robolectric by playing the part of the sign-in web page. signIn
 * finds the GigyaSocialWebActivity the host started for a result, feeds its WebViewClient a
 * redirect carrying the given fragment, and hands the finished screen's result back to the host.
 * The tests then follow where the app goes next. nextStarted polls the host's started-intent queue
 * for one screen, returnResult passes results down a chain of screens, and jwt builds the id_token
 * the redirect carries. The fragment chooses the outcome: success, the codes that lead to sign-up
 * or linking, a cancel, or an error message.
 */
package com.lanvivex.mutv;

import static com.lanvivex.mutv.LoginTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvivex.mutv.activity.AccountLinkingActivity;
import com.lanvivex.mutv.activity.CustomActivity;
import com.lanvivex.mutv.activity.GigyaSocialWebActivity;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.PopUpLoginActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/**
 * Jobs 19 and 20: social login through the web sign-in screen, and linking a social login to an
 * existing account. The test plays the sign-in service's page: it redirects to the app's
 * redirect_uri with the result in the URL fragment, as GigyaSocialWebActivity reads it.
 */
public class SocialLoginTest extends AppTestCase {

    @Test
    public void linkedSocialLoginLogsInAndOpensSettingsWithTheMember() {
        MainActivity main = LoginTest.openLogin();
        main.findViewById(R.id.layout_fb_btn).performClick();
        // A status of ok with a token for social-uid-1, an account the backend knows, logs the
        // member straight in.
        signIn(main, "id_token=" + jwt("social-uid-1") + "&status=ok");

        // A successful login restarts MainActivity, and the screen built from that intent shows
        // Settings.
        Intent restart = nextStarted(main, MainActivity.class);
        MainActivity settings = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        until("the settings screen", () -> settings.findViewById(R.id.settings_user_name) != null);
        // The token carries only the uid, so this email comes from the account that the uid found.
        assertEquals("full@example.com", text(settings, R.id.settings_user_name));
        assertEquals("social-uid-1", UserModel.getUserProfile(settings).getGigyaUID());
    }

    @Test
    public void socialLoginErrorsLeadToLinkingOrSignUpOrNothing() {
        MainActivity main = LoginTest.openLogin();

        main.findViewById(R.id.layout_google_btn).performClick();
        // 206001 sends the user to sign-up, with the social account's details, including its
        // email, passed in socialUserTag.
        signIn(main, "x_regToken=reg-token-3&id_token=" + jwt("social-uid-3") + "&status=error&error_description=206001+pending+registration");
        Intent signUp = nextStarted(main, SignUpActivity.class);
        assertEquals("newfan@example.com", ((UserModel) signUp.getSerializableExtra("socialUserTag")).getEmail());

        main.findViewById(R.id.layout_google_btn).performClick();
        // 403043 opens account linking instead, and the token from x_regToken rides in the same
        // extra.
        signIn(main, "x_regToken=reg-token-2&id_token=" + jwt("social-uid-2") + "&status=error&error_description=403043+login+identifier+exists");
        Intent linking = nextStarted(main, AccountLinkingActivity.class);
        assertEquals("reg-token-2", ((UserModel) linking.getSerializableExtra("socialUserTag")).getGigyaToken());

        // The user closes the provider's page: 500023 counts as cancelled and nothing opens.
        main.findViewById(R.id.layout_google_btn).performClick();
        signIn(main, "status=error&error_description=500023+canceled");
        // idleFor moves the paused main looper's clock on by 100 ms, so delayed work posted by the
        // app runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        until("the cancelled login to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The plain started-activity queue still holds the web screen's intent from the button
        // tap. The null that follows shows the cancel started nothing else.
        assertEquals(GigyaSocialWebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Any other error shows the service's own words, decoded from the redirect.
        main.findViewById(R.id.layout_google_btn).performClick();
        // errorDetails arrives form-encoded, with plus signs for spaces, and the alert must show
        // it decoded.
        signIn(main, "status=error&error_description=400009&errorDetails=Birth+year+is+invalid");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SettingsProfileTest.waitForAlert("Birth year is invalid").dismiss();

        // The pre-filled sign-up, with no purchase: a demo account that the social uid finds.
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get();
        SignUpTest.pickCountry(form, "United Kingdom");
        form.findViewById(R.id.stay_updated_no).performClick();
        form.findViewById(R.id.sign_up_button).performClick();
        until("the sign-up success popup", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tncSplashTitle) != null);
        // With no purchase, the new account has member type 0.
        assertEquals(0, UserModel.getUserProfile(form).getMemberType());
        // A one-element array lets the callback lambda store the result for the wait below.
        ConnectionHolder.RESULT[] profile = new ConnectionHolder.RESULT[1];
        ConnectionHolder.connGetProfile(form, (result, message, respond) -> profile[0] = result);
        until("the profile found by the social uid", () -> profile[0] != null);
        assertEquals(ConnectionHolder.RESULT.SUCCESS, profile[0]);
    }

    /**
     * The sign-in service's profile of a known account (act 1062) reports success. On the sign-up
     * page after a purchase, a social login whose member the backend cannot find (act 1057) shows
     * the backend's message and does not go on to register the purchase.
     */
    @Test
    public void socialProfileFetchesReportTheirResult() {
        // A model holding only the uid, which the fetch fills in.
        UserModel known = new UserModel("");
        known.setGigyaUID("social-uid-1");
        ConnectionHolder.RESULT[] profile = new ConnectionHolder.RESULT[1];
        ConnectionHolder.connGetGigyaProfile(RuntimeEnvironment.getApplication(), known, (result, message, respond) -> profile[0] = result);
        until("the sign-in service's profile", () -> profile[0] != null);
        assertEquals(ConnectionHolder.RESULT.SUCCESS, profile[0]);
        // The fetch writes into the model it was given, so the email appears on known itself.
        assertEquals("full@example.com", known.getEmail());

        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        // Opened with purchase extras, so this social login happens after a purchase.
        SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, new Intent(main, SignUpActivity.class)
                .putExtra("token", "stub-token-plan_monthly-1").putExtra("itemId", "plan_monthly")).setup().get();
        form.findViewById(R.id.layout_fb_btn).performClick();
        signIn(form, "id_token=" + jwt("social-uid-9") + "&status=ok");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SettingsProfileTest.waitForAlert("Member not found");
        // Member type is still 0, showing the purchase was not registered.
        assertEquals(0, UserModel.getUserProfile(form).getMemberType());
    }

    /**
     * From the subscribe page's login popup (the unpaid store): a social login that needs linking,
     * the site password, and the chain of screens closing with 110 (RESULT_FINISH_ACTIVITY) back
     * to the subscribe page (issue 9 item 3).
     */
    @Test
    public void linkingFromSubscribeLoginLinksReloadsProfileAndClosesTheChain() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        SettingsProfileTest.openSettings(main);
        SubscribeActivity subscribe = SubscribeTest.openSubscribePage(main);
        // The log-in button starts PopUpLoginActivity for a result, which the chain of results at
        // the end relies on.
        subscribe.findViewById(R.id.cta_log_in_btn).performClick();
        PopUpLoginActivity popup = Robolectric.buildActivity(PopUpLoginActivity.class,
                nextStarted(subscribe, PopUpLoginActivity.class)).setup().get();

        popup.findViewById(R.id.layout_google_btn).performClick();
        signIn(popup, "x_regToken=reg-token-2&id_token=" + jwt("social-uid-2") + "&status=error&error_description=403043");
        AccountLinkingActivity linking = Robolectric.buildActivity(AccountLinkingActivity.class,
                nextStarted(popup, AccountLinkingActivity.class)).setup().get();
        // The password form is waited for before its pre-filled email is read.
        until("the password form", () -> linking.findViewById(R.id.submit_btn).isShown());
        assertEquals("expired@example.com", text(linking, R.id.email_editText));

        // Empty linking password: the code's own check, no request.
        linking.findViewById(R.id.submit_btn).performClick();
        // The error is searched among all visible texts of the dialog's window, so the check holds
        // whichever view shows it.
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(linking.getString(R.string.error_invalid_password)));
        ShadowDialog.getLatestDialog().dismiss();

        ((TextView) linking.findViewById(R.id.password_editText)).setText("Expired1234!");
        linking.findViewById(R.id.submit_btn).performClick();
        // The linking screen finishes once linking is done, so finishing is the signal to go on.
        until("the linking to finish", linking::isFinishing);

        assertTrue(nextStarted(linking, MainActivity.class).getBooleanExtra("CHECK_PROFILE", false));
        UserModel user = UserModel.getUserProfile(linking);
        assertEquals("expired@example.com", user.getEmail());
        assertEquals("social-uid-2", user.getGigyaUID());
        // The linked member keeps the expired account's email and member type 1 but now carries
        // social-uid-2.
        assertEquals(1, user.getMemberType());

        // Each returnResult hands the finished screen's result to its caller, which must then
        // finish too; the last check is that 110 ends up as the subscribe page's own result.
        returnResult(linking, popup);
        assertTrue(popup.isFinishing());
        returnResult(popup, subscribe);
        assertTrue(subscribe.isFinishing());
        assertEquals(CustomActivity.RESULT_FINISH_ACTIVITY, shadowOf(subscribe).getResultCode());
    }

    /**
     * Opens the web sign-in screen the host started (request 11), lets the sign-in page redirect
     * with this URL fragment, and hands the screen's result back to the host as Android does.
     */
    private static void signIn(Activity host, String redirectFragment) {
        // Taken from the for-result queue; the plain queue still lists the same start as well.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(GigyaSocialWebActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(11, started.requestCode);
        GigyaSocialWebActivity web = Robolectric.buildActivity(GigyaSocialWebActivity.class, started.intent).setup().get();
        WebView webView = web.findViewById(R.id.webview);
        // The URL the screen loaded names the app's redirect_uri, and navigating there with a
        // fragment is how the page returns its result.
        String redirectUri = Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("redirect_uri");
        // Calling the client's shouldOverrideUrlLoading directly is what the WebView does on a
        // redirect; the screen reads the fragment and finishes with a result.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirectUri + "#" + redirectFragment);
        assertTrue(web.isFinishing());
        // receiveResult calls the host's onActivityResult with request 11, the code checked above.
        shadowOf(host).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    /** Waits for the activity to start the given screen and returns its intent. */
    static Intent nextStarted(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        until(screen.getSimpleName() + " to start", () -> {
            // Each poll removes one intent from the queue, so intents for other screens started in
            // the meantime are dropped while waiting.
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && next[0].getComponent().getClassName().equals(screen.getName());
        });
        return next[0];
    }

    /** Delivers a finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity finished, Activity caller) {
        // receiveResult finds the request code by the intent the caller started, so the finished
        // screen's own intent must be that one.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Runs work the caller posts from onActivityResult, so a finish it triggers shows in the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A sign-in token as the service issues it; the app reads only its subject (the account UID). */
    private static String jwt(String uid) {
        // URL-safe Base64 without padding, as JWT segments use; the signature segment is the plain
        // text sig.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // The uid goes into the JSON unescaped, so it must not contain quotes or backslashes; for
        // example, jwt("social-uid-1") encodes the payload {"sub":"social-uid-1"}.
        return b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(("{\"sub\":\"" + uid + "\"}").getBytes(StandardCharsets.UTF_8)) + ".sig";
    }
}
