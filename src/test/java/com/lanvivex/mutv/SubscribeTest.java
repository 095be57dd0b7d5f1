/*
 * Tests the subscribe page against the billing catalogue and purchase outcomes: which plans and
 * prices show, when a purchase leads to sign-up or a renewal, and how an owned plan is registered.
 * Every test starts from the two-plan catalogue set in sellThePlans, which SignUpTest also calls,
 * and reaches the page through openSubscribePage or showPlans. A test that needs another catalogue
 * replaces it after that setup. BillingClient's state is static, so a purchase goes through only
 * after setNextPurchaseResponse has set OK before the tap.
 */
package com.lanvivex.mutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.holder.SessionHolder;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.SharedPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class SubscribeTest extends AppTestCase {

    /**
     * Runs before every test because some tests here change the static catalogue, with reset or a
     * one-plan list.
     */
    @Before
    public void storeSellsThePlans() throws Exception {
        sellThePlans();
    }

    /** The store (billing stand-in) sells the two plans the backend lists. */
    static void sellThePlans() throws Exception {
        // price_amount_micros is the price in millionths: 4990000 is £4.99 and 39990000 is £39.99.
        BillingClient.setCatalogue(Arrays.asList(
                new SkuDetails("{\"productId\":\"plan_monthly\",\"price\":\"£4.99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"GBP\"}"),
                new SkuDetails("{\"productId\":\"plan_annual\",\"price\":\"£39.99\",\"price_amount_micros\":39990000,\"price_currency_code\":\"GBP\"}")));
    }

    /** Taps "create account" in Settings and opens the subscribe page MainActivity asks for. */
    static SubscribeActivity openSubscribePage(MainActivity main) {
        main.findViewById(R.id.btn_create_acc).performClick();
        return showPlans(main);
    }

    private static SubscribeActivity showPlans(MainActivity main) {
        ShadowActivity.IntentForResult cta = shadowOf(main).getNextStartedActivityForResult();
        // The page must be started for a result with request code 3.
        assertEquals(3, cta.requestCode);
        // Cleared so that later getNextStartedActivity calls on main do not return this intent.
        shadowOf(main).clearNextStartedActivities();
        SubscribeActivity sub = Robolectric.buildActivity(SubscribeActivity.class, cta.intent).setup().get();
        // Runs 500 ms of the page's posted and delayed work before waiting for plan 2's button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("the plans", () -> sub.findViewById(R.id.subscribe_land_btn_2).isShown());
        return sub;
    }

    @Test
    public void demoMemberSeesPlansAndBuyingOneOpensSignUp() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        SettingsProfileTest.openSettings(main);
        SubscribeActivity sub = openSubscribePage(main);

        assertEquals("Monthly", text(sub, R.id.pass_text_1));
        assertEquals("£4.99", text(sub, R.id.pass_price_1));
        assertEquals("Annual", text(sub, R.id.pass_text_2));
        assertEquals("£39.99", text(sub, R.id.pass_price_2));
        // £39.99 / 12 = £3.3325, shown as £3.33 a month; twelve monthly payments cost £59.88, and
        // £59.88 − £39.99 = £19.89 saved.
        assertEquals("That's £3.33 a month\n£19.89 annual savings", text(sub, R.id.pass_bottom_price_diff_2));
        assertEquals("Best value", text(sub, R.id.best_offer_text_2));

        // The store sells nothing unless the user completes the purchase.
        sub.findViewById(R.id.subscribe_land_btn_2).performClick();
        // Tapping the title after choosing a plan starts the purchase; with no response set, no
        // screen opens and the page stays.
        sub.findViewById(R.id.sub_txtTitle).performClick();
        assertNull(shadowOf(sub).getNextStartedActivity());
        assertFalse(sub.isFinishing());

        BillingClient.setNextPurchaseResponse(BillingClient.BillingResponseCode.OK);
        sub.findViewById(R.id.sub_txtTitle).performClick();
        Intent signUp = shadowOf(sub).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        // The token and itemId name plan_annual, the plan chosen with the second button.
        assertEquals("stub-token-plan_annual-1", signUp.getStringExtra("token"));
        assertEquals("plan_annual", signUp.getStringExtra("itemId"));
        // The page also sets RESULT_OK for MainActivity when a purchase goes through.
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
    }

    @Test
    public void storeWithoutThePlansShowsServerPlansAndSellsNothing() {
        // With an empty catalogue, the page shows the server's plans and the title text asserted
        // below.
        BillingClient.reset();
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        SettingsProfileTest.openSettings(main);
        SubscribeActivity sub = openSubscribePage(main);

        assertEquals("DOWNLOAD MAN UTD APP", text(sub, R.id.sub_txtTitle));
        sub.findViewById(R.id.subscribe_land_btn_1).performClick();
        ArrayList<View> subscribeNow = new ArrayList<>();
        sub.getWindow().getDecorView().findViewsWithText(subscribeNow, "SUBSCRIBE NOW", View.FIND_VIEWS_WITH_TEXT);
        subscribeNow.get(0).performClick();
        assertNull(shadowOf(sub).getNextStartedActivity());
        assertFalse(sub.isFinishing());
    }

    @Test
    public void expiredMemberRenewsAndBecomesFull() {
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        SettingsProfileTest.logIn(main, "expired@example.com", "Expired1234!");
        main.findViewById(R.id.btn_create_acc).performClick();
        // An expired member tapping create account first sees the account-expired alert, and its
        // positive button starts the page that showPlans picks up.
        SettingsProfileTest.waitForAlert(main.getString(R.string.account_expired_text))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SubscribeActivity sub = showPlans(main);

        sub.findViewById(R.id.subscribe_land_btn_1).performClick();
        BillingClient.setNextPurchaseResponse(BillingClient.BillingResponseCode.OK);
        sub.findViewById(R.id.sub_txtTitle).performClick();
        // A renewal ends in the renew alert instead of sign-up.
        SettingsProfileTest.waitForAlert(sub.getString(R.string.renew_content))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The app starts again and reads the member back from the backend.
        MainActivity restarted = startApp(shadowOf(sub).getNextStartedActivity());
        assertEquals(2, UserModel.getUserProfile(restarted).getMemberType());
        assertEquals("plan_monthly", UserModel.getUserProfile(restarted).getSubscribedItem());
    }

    /** Change plan: a full member on the annual plan takes the lower-priced offer from Settings. */
    @Test
    public void annualMemberChangesToTheMonthlyPlan() {
        // A fresh start: the offer needs the plan list, which the launcher loads.
        SessionHolder.subcriptionList = null;
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        SettingsProfileTest.logIn(main, "annual@example.com", "Annual1234!");
        // The offer container in Settings opens the subscribe page showing the lower-price button.
        main.findViewById(R.id.container_unmissable_offer).performClick();
        SubscribeActivity sub = Robolectric.buildActivity(SubscribeActivity.class, SocialLoginTest.nextStarted(main, SubscribeActivity.class)).setup().get();
        LoginTest.until("the offer", () -> sub.findViewById(R.id.sub_btnLowerPrice).isShown());
        assertEquals(sub.getString(R.string.subscribe_offer_title), text(sub, R.id.sub_txtTitle));

        BillingClient.setNextPurchaseResponse(BillingClient.BillingResponseCode.OK);
        sub.findViewById(R.id.sub_btnLowerPrice).performClick();
        SettingsProfileTest.waitForAlert("Your subscription has been updated.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the page to close", sub::isFinishing);
        // The page closes with result code 100 once the update alert is confirmed.
        assertEquals(100, shadowOf(sub).getResultCode());
        assertEquals("plan_monthly", UserModel.getUserProfile(sub).getSubscribedItem());
    }

    @Test
    public void ownedPlanIsRegisteredAgainOnOpening() throws Exception {
        // The store sells one of the two plans the backend lists.
        BillingClient.setCatalogue(Arrays.asList(new SkuDetails(
                "{\"productId\":\"plan_annual\",\"price\":\"£39.99\",\"price_amount_micros\":39990000,\"price_currency_code\":\"GBP\"}")));
        // plan_monthly is owned but not on sale, and opening the page registers its purchase
        // again.
        BillingClient.setOwned("plan_monthly");
        MainActivity main = startApp(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));
        SettingsProfileTest.openSettings(main);
        SubscribeActivity sub = openSubscribePage(main);

        // Registration ends with the owned plan's token saved under PURCHASED_TOKEN, so the wait
        // polls that key.
        waitFor("the owned plan registered", () -> "stub-token-plan_monthly-1".equals(
                SharedPrefHelper.with(sub).getString("PURCHASED_TOKEN", null)));
        assertTrue(sub.findViewById(R.id.subscribe_land_btn_1).isShown());
        // Both plans show: the monthly one with the server's values, the annual one at the store's price.
        assertEquals("", text(sub, R.id.pass_price_1));
        assertTrue(visibleTexts(sub.getWindow().getDecorView()).contains("Monthly"));
        assertEquals("£39.99", text(sub, R.id.pass_price_2));
    }
}
