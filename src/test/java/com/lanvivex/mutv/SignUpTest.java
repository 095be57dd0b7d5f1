/*
 * Drives the sign-up form end to end under Robolectric. One test buys a plan on the subscribe page
 * and follows the purchase into SignUpActivity until the account exists. The other walks the
 * form's checks one message at a time. Both fill fields through the helpers at the bottom, and
 * errorOnSignUp reads back whichever alert the sign-up button raises. pickCountry is
 * package-visible because SocialLoginTest reuses it on its pre-filled form.
 */
package com.lanvivex.mutv;

import static com.lanvivex.mutv.LoginTest.until;
import static com.lanvivex.mutv.SocialLoginTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.holder.SessionHolder;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.SharedPrefHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Job 21: a demo member buys a plan on the subscribe page and makes an account on the sign-up
 * form; then the form's own checks.
 */
public class SignUpTest extends AppTestCase {

    @Test
    public void purchaseThenSignUpMakesAFullAccount() throws Exception {
        SubscribeTest.sellThePlans();
        // Makes the next purchase succeed; without it, tapping SUBSCRIBE NOW starts no screen.
        BillingClient.setNextPurchaseResponse(BillingClient.BillingResponseCode.OK);
        // These static lists may still hold values from an earlier test, so they are cleared
        // before the fresh start below.
        SessionHolder.partnerList = null;
        SessionHolder.subcriptionList = null;

        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        SettingsProfileTest.openSettings(main);
        SubscribeActivity subscribe = SubscribeTest.openSubscribePage(main);
        // Plan 1's price reads £4.99 only once the catalogue set above has reached the page, so
        // this wait means the plans can be bought.
        until("the plans with store prices", () -> "£4.99".equals(text(subscribe, R.id.pass_price_1)));

        subscribe.findViewById(R.id.subscribe_land_btn_1).performClick();
        ArrayList<View> subscribeNow = new ArrayList<>();
        // The button is found by its visible text rather than an id, and get(0) throws if no view
        // shows that text.
        subscribe.getWindow().getDecorView().findViewsWithText(subscribeNow, "SUBSCRIBE NOW", View.FIND_VIEWS_WITH_TEXT);
        subscribeNow.get(0).performClick();

        Intent signUpIntent = nextStarted(subscribe, SignUpActivity.class);
        // Plan 1 is the monthly plan, so its product id reaches the sign-up screen as itemId.
        assertEquals("plan_monthly", signUpIntent.getStringExtra("itemId"));
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
        fillValidForm(signUp, "newfan@example.com");
        signUp.findViewById(R.id.sign_up_button).performClick();

        // getLatestDialog is null until some dialog has been shown, hence the null check before
        // looking for the popup's title view.
        until("the sign-up success popup", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tncSplashTitle) != null);
        AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(signUp.getString(R.string.sign_up_success_popup_title),
                ((TextView) success.findViewById(R.id.tncSplashTitle)).getText().toString());
        UserModel user = UserModel.getUserProfile(signUp);
        assertEquals("newfan@example.com", user.getEmail());
        assertEquals(2, user.getMemberType());

        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the popup's button, so the MainActivity start is recorded before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nextStarted(signUp, MainActivity.class).getBooleanExtra("CHECK_PROFILE", false));
    }

    /** Each of the form's checks, in the order the form makes them, on the screen a purchase opens. */
    @Test
    public void formChecksStopTheSignUp() {
        // Written before the activity is built so the form sees it during setup; the
        // missing-country message near the end depends on this saved value.
        SharedPrefHelper.with(RuntimeEnvironment.getApplication()).addString("COUNTRY_SAVE", "").save();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class)
                .putExtra("token", "stub-token-plan_monthly-1").putExtra("itemId", "plan_monthly")).setup().get();

        // This address is rejected while every other field is still empty, which shows the email
        // check comes first.
        type(signUp, R.id.layout_edittext_email, R.id.edittext_email, "fan@example");
        assertEquals(signUp.getString(R.string.email_invalid_msg), errorOnSignUp(signUp));

        type(signUp, R.id.layout_edittext_email, R.id.edittext_email, "fan@example.com");
        type(signUp, R.id.layout_edittext_password, R.id.edit_text_password, "Passw0rd");
        // Passw0rd has no special character, so the red special-character hint shows even before
        // the button is tapped.
        assertTrue(signUp.findViewById(R.id.layout_edittext_password).findViewById(R.id.one_special_char_red).isShown());
        assertEquals(signUp.getString(R.string.error_password_requirement), errorOnSignUp(signUp));

        type(signUp, R.id.layout_edittext_password, R.id.edit_text_password, "Passw0rd!");
        // The confirm field reuses the password field's inner id, so it is reached through its own
        // container id.
        type(signUp, R.id.edit_text_confirm_password, R.id.edit_text_password, "Passw0rd?");
        assertEquals(signUp.getString(R.string.error_invalid_match_password), errorOnSignUp(signUp));

        type(signUp, R.id.edit_text_confirm_password, R.id.edit_text_password, "Passw0rd!");
        // Two spaces count as a missing first name.
        type(signUp, R.id.edit_text_first_name, R.id.edittext, "  ");
        assertEquals(signUp.getString(R.string.error_missing_firstname), errorOnSignUp(signUp));
        type(signUp, R.id.edit_text_first_name, R.id.edittext, "Nina");
        assertEquals(signUp.getString(R.string.error_missing_surname), errorOnSignUp(signUp));

        type(signUp, R.id.edit_text_surname, R.id.edittext, "New");
        assertEquals(signUp.getString(R.string.error_missing_country), errorOnSignUp(signUp));

        pickCountry(signUp, "United Kingdom");
        Calendar tenYearsAgo = Calendar.getInstance();
        tenYearsAgo.add(Calendar.YEAR, -10);
        // Month 0 is January, since DatePicker counts months from zero. A birthday on 1 January
        // ten years back gives an age of 10, which is below 13, so the age check fires whatever
        // the current year.
        pickBirthday(signUp, tenYearsAgo.get(Calendar.YEAR), 0, 1);
        assertEquals(signUp.getString(R.string.under_13_alert_message), errorOnSignUp(signUp));
    }

    /**
     * Fills every field with values the checks above accept: the password has a digit and a
     * special character and is typed twice, and the birthday's month 6 is July.
     */
    private static void fillValidForm(SignUpActivity signUp, String email) {
        type(signUp, R.id.layout_edittext_email, R.id.edittext_email, email);
        type(signUp, R.id.layout_edittext_password, R.id.edit_text_password, "Passw0rd!");
        type(signUp, R.id.edit_text_confirm_password, R.id.edit_text_password, "Passw0rd!");
        type(signUp, R.id.edit_text_first_name, R.id.edittext, "Nina");
        type(signUp, R.id.edit_text_surname, R.id.edittext, "New");
        pickCountry(signUp, "United Kingdom");
        pickBirthday(signUp, 2000, 6, 1);
        signUp.findViewById(R.id.stay_updated_yes).performClick();
    }

    /** Taps the sign-up button and returns the message the form shows, closing it. */
    private static String errorOnSignUp(SignUpActivity signUp) {
        signUp.findViewById(R.id.sign_up_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // Closing the alert leaves the screen as a user would find it before changing the next
        // field.
        dialog.dismiss();
        return message;
    }

    /**
     * Clicks every list entry equal to the given name; if none matches, nothing is picked and no
     * error is raised.
     */
    static void pickCountry(SignUpActivity signUp, String country) {
        signUp.findViewById(R.id.country_spinner_container).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (country.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
    }

    static void pickBirthday(SignUpActivity signUp, int year, int month, int day) {
        signUp.findViewById(R.id.date_spinner_container).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chosen date reaches the form through posted work, so the looper is idled before the
        // next field or check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
