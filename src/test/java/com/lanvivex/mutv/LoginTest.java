/*
 * These tests cover logging in with an email from Settings and resetting a password, reached
 * either from the wrong-password message or from the forgot button. Most start at SplashScreen
 * through openLogin; one drives PopUpLoginActivity directly and rebuilds it under each dialog.
 * until polls like waitFor but moves the looper clock 10 ms on each poll, so delayed app steps run
 * between checks. The helpers for typing and opening Settings come from SettingsProfileTest and
 * AppTestCase.
 */
package com.lanvivex.mutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.PopUpLoginActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.fragment.SSOResetPasswordSuccessDialogFragment;
import com.lanvivex.mutv.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Jobs 17 and 18: logging in with email from Settings, and the password reset reached from the
 * wrong-password message.
 */
public class LoginTest extends AppTestCase {

    @Test
    public void emailLoginFromSettingsShowsTheMember() {
        MainActivity main = openLogin();

        type(main, R.id.login_email, R.id.edittext_email, "full@example.com");
        type(main, R.id.login_password, R.id.edit_text_password, "Full1234!");
        main.findViewById(R.id.layout_login_btn).performClick();

        // The name field exists only once Settings shows a member, so the check is on both
        // presence and being on show.
        until("the settings screen with the member", () -> main.findViewById(R.id.settings_user_name) != null
                && main.findViewById(R.id.settings_user_name).isShown());
        assertEquals("full@example.com", text(main, R.id.settings_user_name));
        // The login button is no longer on show once a member is logged in.
        assertFalse(main.findViewById(R.id.btn_login).isShown());
        assertEquals(2, UserModel.getUserProfile(main).getMemberType());
    }

    @Test
    public void wrongPasswordLinkLeadsToResetAndItsSuccessScreen() {
        MainActivity main = openLogin();
        type(main, R.id.login_email, R.id.edittext_email, "full@example.com");
        type(main, R.id.login_password, R.id.edit_text_password, "wrong");
        main.findViewById(R.id.layout_login_btn).performClick();

        until("the wrong-password message", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage);
        Spanned spanned = (Spanned) message.getText();
        // Spans are looked up in a fixed character range of the message. The next line checks that
        // the span's text reads "here", so if the wording moves, this range has to move with it.
        ClickableSpan[] resetLink = spanned.getSpans(165, 169, ClickableSpan.class);
        assertEquals("here", spanned.subSequence(spanned.getSpanStart(resetLink[0]), spanned.getSpanEnd(resetLink[0])).toString());
        // Calls the span's click directly, which is what tapping that word does.
        resetLink[0].onClick(message);
        shadowOf(Looper.getMainLooper()).idle();

        // Reset with an empty email: the code's own check, no request.
        View resetButton = main.findViewById(R.id.layout_reset_password_btn);
        // With the email field empty, the code's own check shows an error dialog and sends no
        // request.
        resetButton.performClick();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(error.getWindow().getDecorView()).contains(main.getString(R.string.email_invalid_msg)));
        // Closed so that it is not in the way of the next step.
        error.dismiss();

        type(main, R.id.layout_edittext_email, R.id.edittext_email, "full@example.com");
        resetButton.performClick();

        until("the reset success screen", () -> main.findViewById(R.id.reset_pwd_success_text) != null);
        assertEquals(main.getString(R.string.reset_password_success_text, "full@example.com"), text(main, R.id.reset_pwd_success_text));
    }

    /**
     * On a tablet, login opens as a dialog rather than as a screen.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void onTabletSettingsTabShowsSettingsAfterTheForgotDialogIsClosed() {
        MainActivity main = openLogin();
        ShadowDialog.getLatestDialog().findViewById(R.id.forgot_password_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog forgot = ShadowDialog.getLatestDialog();
        assertTrue(forgot.findViewById(R.id.layout_reset_password_btn).isShown());
        // Cancelled rather than dismissed, as the back key or an outside tap would close it.
        forgot.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.containerTV).performClick();
        until("the live screen", () -> main.findViewById(R.id.live_video_main_title) != null);
        main.findViewById(R.id.containerSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on Settings the login button is on show again, so closing the forgot dialog has not
        // left the Settings tab stuck.
        assertTrue(main.findViewById(R.id.btn_login) != null && main.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void resetDialogsOverTheSubscribeLoginKeepWorkingWhenTheScreenIsRecreated() {
        // setup runs create, start and resume, so the forgot button can be clicked at once.
        ActivityController<PopUpLoginActivity> controller = Robolectric.buildActivity(PopUpLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PopUpLoginActivity.class)).setup();
        controller.get().findViewById(R.id.forgot_password_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The system rebuilds the screen (a rotation) under each dialog.
        View reset = recreatedDialog(controller);
        SettingsProfileTest.type(reset.findViewById(R.id.layout_edittext_email), R.id.edittext_email, "full@example.com");
        reset.findViewById(R.id.layout_reset_password_btn).performClick();
        // Waits until the fragment tagged login_dialog has become the success dialog.
        until("the reset success dialog", () -> controller.get().getSupportFragmentManager()
                .findFragmentByTag("login_dialog") instanceof SSOResetPasswordSuccessDialogFragment);

        View success = recreatedDialog(controller);
        assertEquals(controller.get().getString(R.string.reset_password_success_text, "full@example.com"),
                ((TextView) success.findViewById(R.id.reset_pwd_success_text)).getText().toString());
        success.findViewById(R.id.back_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The back button on the recreated success dialog removes the fragment.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("login_dialog"));
    }

    /**
     * Recreates the activity, idles so that the restored dialog fragment shows again, and returns
     * that dialog's decor view. There must be a DialogFragment tagged login_dialog, or this
     * throws.
     */
    private static View recreatedDialog(ActivityController<PopUpLoginActivity> controller) {
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("login_dialog"))
                .getDialog().getWindow().getDecorView();
    }

    /** From the app's start: the Settings tab, then its login button (a phone: the login screen). */
    static MainActivity openLogin() {
        // Opens the Settings tab and then the login button. On a phone this leads to the login
        // screen, on a tablet to a dialog.
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        SettingsProfileTest.openSettings(main);
        main.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** waitFor with the looper's clock moving on, so the app's delayed steps run as well. */
    static void until(String what, BooleanSupplier condition) {
        // Each poll first moves the looper clock 10 ms, so work the app posted with a delay gets
        // to run before the condition is checked.
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }
}
