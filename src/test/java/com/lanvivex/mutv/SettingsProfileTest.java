/*
 * Drives the Settings tab of MainActivity end to end under Robolectric: logging in with the email
 * form, editing the profile (email, password and photo, including on a tablet where the form is a
 * dialog that survives recreation), toggling switches, opening links, sending feedback, answering
 * the marketing preference page and logging out. Each test starts the app from SplashScreen, waits
 * for the live player, opens Settings, then clicks views and waits for the alert or view state
 * that step produces. The static helpers are package-visible, and logging in always goes through
 * openSettings because the login button is on the Settings screen. The shared test server answers
 * the calls and records the feedback and Authorization headers the tests check.
 */
package com.lanvivex.mutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import com.kaltura.playersdk.PlayerViewController;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.connection.CustomHttpClient;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.SharedPrefHelper;

import cz.msebera.android.httpclient.Header;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class SettingsProfileTest extends AppTestCase {

    /**
     * Opens the Settings tab once the live screen has settled (its player playing), so no late
     * reply of the live screen lands after it is gone.
     */
    static void openSettings(MainActivity main) {
        PlayerViewController player = main.findViewById(R.id.player);
        // The null check comes first because the media control can be absent before the player
        // loads; calling isPlaying on it then would throw inside the wait.
        waitFor("the live player", () -> player.getMediaControl() != null && player.getMediaControl().isPlaying());
        main.findViewById(R.id.containerSetting).performClick();
        // Running the pending transaction now puts the Settings views in place, so the caller's
        // next findViewById finds them instead of null.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Expects a MainActivity still on the live screen, since openSettings waits for the live
     * player before switching tabs.
     */
    static void logIn(MainActivity main, String email, String password) {
        openSettings(main);
        logInFromSettings(main, email, password);
    }

    /** Logs in with the email form from Settings and waits for Settings to show the member. */
    static void logInFromSettings(MainActivity main, String email, String password) {
        main.findViewById(R.id.btn_login).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        type(main, R.id.login_email, R.id.edittext_email, email);
        type(main, R.id.login_password, R.id.edit_text_password, password);
        main.findViewById(R.id.layout_login_btn).performClick();
        // The name view exists only once Settings is redrawn for a member, so it is checked for
        // null first; the shown name must equal the email exactly.
        waitFor("Settings showing " + email, () -> main.findViewById(R.id.settings_user_name) != null
                && email.equals(text(main, R.id.settings_user_name)));
    }

    /**
     * Looking up the id under the given parent reaches the field inside a dialog or the fragment
     * container rather than the activity's first match; a missing view or one that is not an
     * EditText throws.
     */
    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /**
     * Waits until the newest AlertDialog is showing with exactly this message; contentEquals lets
     * the CharSequence message be compared with the String.
     */
    static AlertDialog waitForAlert(String message) {
        waitFor("alert \"" + message + "\"", () -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && alert.isShowing() && message.contentEquals(shadowOf(alert).getMessage());
        });
        // The latest dialog is fetched again after the wait, so it is the matched one unless
        // another alert opened in between.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private MainActivity start() {
        return startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
    }

    @Test
    public void editProfileChangesEmailAndPassword() {
        MainActivity main = start();
        logIn(main, "full@example.com", "Full1234!");
        main.findViewById(R.id.btn_edit_profile).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View form = main.findViewById(R.id.main_frameLayout_live);
        // The edit form opens filled with the logged-in member's email.
        assertEquals("full@example.com", text(main, R.id.edittext_email));

        type(form, R.id.edittext_email, "fiona@example.com");
        type(form, R.id.edit_current_password, "Wrong1234!");
        type(form, R.id.edit_new_password, "Fiona5678!");
        main.findViewById(R.id.edit_confirm).performClick();
        // Dismissing the wrong-password alert leaves the typed email and new password in the form,
        // so only the current password is retyped next.
        waitForAlert("The current password is incorrect").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        type(form, R.id.edit_current_password, "Full1234!");
        main.findViewById(R.id.edit_confirm).performClick();
        waitForAlert(main.getString(R.string.success_update_profile)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the return to Settings and its refresh run before the shown
        // name is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fiona@example.com", text(main, R.id.settings_user_name));
    }

    @Test
    public void changedPhotoBecomesTheProfilePicture() throws Exception {
        MainActivity main = start();
        logIn(main, "full@example.com", "Full1234!");
        main.findViewById(R.id.btn_edit_profile).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        File picked = pickPhoto(main, main.findViewById(R.id.img_user_profile));

        main.findViewById(R.id.edit_confirm).performClick();
        waitForAlert(main.getString(R.string.success_update_profile)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String saved = UserModel.getUserProfile(main).getProfileImageURL();
        // The saved path lies under the app's files directory and has the picked file's length, so
        // the photo was copied there rather than kept as the picked file.
        assertTrue(saved.startsWith(main.getFilesDir().getPath()));
        assertEquals(picked.length(), new File(saved).length());

        // Opened again and confirmed with nothing changed: back to Settings, the photo kept.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_edit_profile).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.edit_confirm).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // The edit button being shown means the form closed and Settings is back, without any
        // alert in between.
        assertTrue(main.findViewById(R.id.btn_edit_profile).isShown());
        assertEquals(saved, UserModel.getUserProfile(main).getProfileImageURL());
    }

    @Test
    public void photoPickedWithANewEmailIsSavedToo() throws Exception {
        MainActivity main = start();
        logIn(main, "full@example.com", "Full1234!");
        main.findViewById(R.id.btn_edit_profile).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        File picked = pickPhoto(main, main.findViewById(R.id.img_user_profile));

        type(main.findViewById(R.id.main_frameLayout_live), R.id.edittext_email, "fiona@example.com");
        main.findViewById(R.id.edit_confirm).performClick();
        // The OK button is not clicked; the stored photo is checked as soon as the success alert
        // appears.
        waitForAlert(main.getString(R.string.success_update_profile));
        assertSaved(main, picked);
    }

    /**
     * The qualifiers give a landscape screen of 1024 by 768 dp with smallest width 600dp, where
     * the login and edit forms are read from dialogs rather than from the fragment container.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void tabletDialogRecreatedSavesAPhotoPickedWithANewPassword() throws Exception {
        // startMain hands back the controller so the same activity can be recreated later in the
        // test.
        ActivityController<MainActivity> controller = startMain(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        MainActivity first = controller.get();
        openSettings(first);
        first.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // On this screen the login form is the decor view of the latest dialog.
        View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(login.findViewById(R.id.login_email), R.id.edittext_email, "full@example.com");
        type(login.findViewById(R.id.login_password), R.id.edit_text_password, "Full1234!");
        login.findViewById(R.id.layout_login_btn).performClick();
        waitFor("Settings showing the member", () -> first.findViewById(R.id.btn_edit_profile) != null
                && first.findViewById(R.id.btn_edit_profile).isShown());
        first.findViewById(R.id.btn_edit_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The system rebuilds the activity (a configuration change) with the dialog open.
        MainActivity main = controller.recreate().get();
        // After recreation the form is found again through the new activity's fragment manager by
        // its tag; views taken before recreate belong to the old activity.
        View form = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("edit_profile_dialog"))
                .getDialog().getWindow().getDecorView();
        // The photo is picked after recreation, so the result reaches the rebuilt activity and its
        // restored dialog.
        File picked = pickPhoto(main, form.findViewById(R.id.img_user_profile));

        type(form, R.id.edit_current_password, "Full1234!");
        type(form, R.id.edit_new_password, "Fiona5678!");
        form.findViewById(R.id.edit_confirm).performClick();
        waitForAlert(main.getString(R.string.success_update_profile));
        assertSaved(main, picked);
    }

    static void assertSaved(MainActivity main, File picked) {
        String saved = UserModel.getUserProfile(main).getProfileImageURL();
        // The message makes a missing photo fail clearly instead of with a NullPointerException
        // from new File(null).
        assertNotNull("no photo saved", saved);
        // The lengths compare the stored copy with the 4 by 4 PNG written by pickPhoto.
        assertEquals(picked.length(), new File(saved).length());
    }

    /** Taps the profile picture and picks a new photo from the chooser it opens. */
    static File pickPhoto(MainActivity main, View picture) throws Exception {
        // The storage permission is granted before the tap; the next started activity is then
        // expected to be the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picture.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // The chooser wraps the real GET_CONTENT request in EXTRA_INTENT, so the inner intent's
        // action is checked.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 4 by 4 ARGB bitmap compressed to PNG gives a small real image file; the quality of
            // 100 has no effect because PNG is lossless.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Passing the chooser intent back pairs the result with its request, and the file URI
        // stands for what the user picked.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return picked;
    }

    @Test
    public void settingsSwitchesAreSavedAndLinksOpen() {
        MainActivity main = start();
        openSettings(main);
        Switch notification = main.findViewById(R.id.user_notification_switch);
        // Notifications start switched on.
        assertTrue(notification.isChecked());
        // A toggle while the server check runs is put back once the check is done.
        notification.performClick();
        assertFalse(notification.isChecked());
        // The method reference waits until the switch is back on.
        waitFor("the notification check", notification::isChecked);

        notification.performClick();
        // Default true means a missing "U_MUTV_P" key does not pass; only a stored false ends the
        // wait.
        waitFor("notifications off saved", () -> !SharedPrefHelper.with(main).getBoolean("U_MUTV_P", true));

        main.findViewById(R.id.user_reminder_switch).performClick();
        // Checked without waiting, so the reminder choice is stored during the click; default
        // false makes a missing key fail.
        assertTrue(SharedPrefHelper.with(main).getBoolean("user_reminder", false));

        // Clearing the queue makes the next reads return only the intents the FAQ and terms taps
        // start.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.faq_container).performClick();
        // The FAQ tap opens ConstantHolder.faqLink(); for the terms only the VIEW action is
        // checked.
        assertEquals(ConstantHolder.faqLink(), shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.tos_container).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void feedbackIsSentToTheBackend() {
        MainActivity main = start();
        openSettings(main);
        main.findViewById(R.id.feedback_container).performClick();
        main.getSupportFragmentManager().executePendingTransactions();

        main.findViewById(R.id.feedback_send).performClick();
        waitForAlert(main.getString(R.string.feedback_empty)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty send shows feedback_empty and nothing reaches the server.
        assertTrue(server.feedback().isEmpty());

        View form = main.findViewById(R.id.main_frameLayout_live);
        type(form, R.id.feedback_email, "fan@example.com");
        // The spaces around the message are expected to be trimmed before sending.
        type(form, R.id.feedback_message, "  More classic matches please  ");
        main.findViewById(R.id.feedback_send).performClick();
        waitForAlert(main.getString(R.string.feedback_sent));
        Map<String, String> sent = server.feedback().get(0);
        assertEquals("fan@example.com", sent.get("email_address"));
        assertEquals("More classic matches please", sent.get("message"));
        // No one is logged in here, so mid carries the user ID of the profile the app holds.
        assertEquals(UserModel.getUserProfile(main).getUserID(), sent.get("mid"));
        // After sending, the pending transaction returns to Settings, where the feedback row is
        // shown again.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.findViewById(R.id.feedback_container).isShown());
    }

    @Test
    public void marketingPreferencesAskedAfterLoginAreSaved() {
        MainActivity main = start();
        // This member has not chosen yet, so the preference page follows the login.
        logIn(main, "annual@example.com", "Annual1234!");
        Intent preference = SocialLoginTest.nextStarted(main, SignUpActivity.class);
        assertTrue(preference.getBooleanExtra(SignUpActivity.UPDATE_MARKETING_PREFERENCE, false));
        // The started intent is not launched by Robolectric, so the SignUpActivity is built from
        // it here.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, preference).setup().get();
        assertEquals(signUp.getString(R.string.preference_centre), text(signUp, R.id.topbar_title));
        // In preference mode the date of birth field stays hidden.
        assertFalse(signUp.findViewById(R.id.dob_spinner_container).isShown());

        signUp.findViewById(R.id.stay_updated_no).performClick();
        signUp.findViewById(R.id.sign_up_button).performClick();
        // Finishing with RESULT_OK means the preference was saved and handed back.
        waitFor("the preferences saved", signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // Default true means only a stored false for "N_MARKETING" passes after choosing "no".
        assertFalse(SharedPrefHelper.with(main).getBoolean("N_MARKETING", true));

        // The choice is recorded: the next login goes straight to Settings.
        main.findViewById(R.id.btn_edit_profile).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Log out starts another activity, whose intent is used to start the app again.
        main.findViewById(R.id.btn_log_out).performClick();
        MainActivity again = startApp(shadowOf(main).getNextStartedActivity());
        logIn(again, "annual@example.com", "Annual1234!");
        shadowOf(Looper.getMainLooper()).idle();
        // No activity follows the second login, so the preference page is not asked again.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void logOutReturnsToADemoProfileWithoutTheOldToken() throws Exception {
        MainActivity main = start();
        logIn(main, "full@example.com", "Full1234!");
        // After login the requests carry the member's token as a Bearer header.
        assertTrue(server.lastAuthorization().startsWith("Bearer "));
        // A call without a context does not carry the member's token either.
        LiveScreenTest.drainNetwork();
        // A one-element array lets the anonymous handler set the flag, since it can only capture
        // effectively final locals.
        boolean[] done = new boolean[1];
        CustomHttpClient.post(null, CustomHttpClient.CONNECTION_TIMESTAMP, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                done[0] = true;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
        waitFor("the call without a context", () -> done[0]);
        assertNull(server.lastAuthorization());
        // The log out button is on the edit profile screen.
        main.findViewById(R.id.btn_edit_profile).performClick();
        main.getSupportFragmentManager().executePendingTransactions();

        main.findViewById(R.id.btn_log_out).performClick();
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        MainActivity demo = startApp(splash);

        UserModel user = UserModel.getUserProfile(demo);
        // Member type 0 is what the demo profile reads after logging out.
        assertEquals(0, user.getMemberType());
        assertFalse(UserModel.isLoggedInAndHasProfile(demo));
        // The logged-out member's token no longer goes out with the requests.
        assertNull(server.lastAuthorization());
    }
}
