/*
 * Shows the subscription call-to-action screen, loads the plan list from the server, prices it
 * through Play Billing, and then runs the purchase and its server registration. Half a second
 * after setup, a posted runnable sends request 1011. Its XML reply fills the static SessionHolder
 * subscription and partner lists, and only after that does billing start, so the product queries
 * have IDs to ask for. Billing setup then queries owned purchases and SKU details; both results
 * merge into those lists and redraw up to three plan buttons. A tap picks an index, a purchase
 * launches the billing flow, and onPurchasesUpdated hands the token to request 1016 or to sign-up.
 */
package com.lanvivex.mutv;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.vending.billing.IInAppBillingService;
import com.androidquery.AQuery;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanvivex.mutv.activity.CustomActivity;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.NptrWebviewActivity;
import com.lanvivex.mutv.activity.PopUpLoginActivity;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.connection.CustomHttpClient;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.holder.HybridHolder;
import com.lanvivex.mutv.holder.SessionHolder;
import com.lanvivex.mutv.inappbilling.IabHelper;
import com.lanvivex.mutv.inappbillingv3.MUTVBillingImpl;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.model.PartnerModel;
import com.lanvivex.mutv.model.SubscriptionModel;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.lanvivex.mutv.utils.XMLHelper;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Receives purchase results as a PurchasesUpdatedListener in onPurchasesUpdated, and does all
 * billing calls through the MUTVBillingImpl held in billingClient.
 */
public class SubscribeActivity extends CustomActivity implements IInAppBillingService, PurchasesUpdatedListener {

    /**
     * Result code returned to the caller after a login finished from this screen; the downgrade
     * path passes the same value as the literal 100.
     */
    public static final int RESULT_ISLOGIN = 100;
    private static final String TAG = "SubscribeActivity";
    /**
     * Intent extra key; when true, the close icon is hidden in onCreate.
     */
    public static final String FORCE_PURCHASE_TAG = "disableCancel";
    /**
     * Intent extra key; when true, finishCTA starts MainActivity before finishing, whatever the
     * first-visit flag says.
     */
    public static final String BACK_TO_MAIN_TAG = "backToMain";
    AQuery aq;
    Toast errorToast;
    IabHelper mHelper;
    /**
     * Replaced with a new instance each time initIab runs; purchaseItem only reaches it after
     * billingSetupStatus has turned true.
     */
    MUTVBillingImpl billingClient;
    PartnerModel openPartner;
    //default product ID
    String openNormalItemId, openDisItemId;
    String partnerNormalItemId = "";
    String partnerDisItemId = "";
    String leftPrice = "";
    String rightPrice = "";
    boolean isTablet;
    int userType = 0;
    PartnerModel partner;
    boolean isPartnerSubSubscribed = false;
    boolean isPartnerDisSubscribed = false;
    boolean isOpenDisSubscribed = false;
    /**
     * Set true only in the OK branch of billing setup and set false by setupFailBilling;
     * purchaseItem shows the no-billing toast while it is false.
     */
    boolean billingSetupStatus = false;
    boolean isMncPartnered = false;
    boolean isVCOn = false;
    /**
     * Set true by the purchase query when any owned SKU equals a plan ID; checkCondition then
     * registers that purchase with the server.
     */
    boolean isOpenSubSubscribed = false;
    /**
     * Set false by openPartner and true by startPartnerPaymentGateway, and forwarded to
     * SignUpActivity as the "partner" extra.
     */
    boolean isPurchaseTypePartner = false;
    List<String> displayableItemId = new ArrayList<>();
    boolean forcePurchase = false;
    boolean backToMainActivity = false;
    boolean backToLive = false;
    /**
     * Read once in setupView; it switches the texts to the offer layout, shows button 4 and makes
     * a successful registration show the "updated" dialog.
     */
    boolean isAllowDowngrade = false;
    /**
     * Set in purchaseItem so the later sign-up tracking in loadRegistration, openSignUP and
     * connSetToken reports the plan that was bought.
     */
    public SubscriptionModel selectedSubscriptionModel = null;
    /**
     * Index into SessionHolder.subcriptionList for the highlighted plan, 0 to 2 for the three
     * buttons; updatePurchaseButton moves it to the last plan that carries a badge.
     */
    public int selectedIndex = 0;
    /**
     * Created with the activity on the main thread, so the posted runnable also runs there;
     * onDestroy removes pending callbacks.
     */
    Handler mainHandler = new Handler();
    /**
     * Filled by the runnable from the OPEN_CTA_FIRST_TIME preference before that preference is set
     * to true, so it is false on the very first open and true afterwards.
     */
    boolean isFirstTimeCTA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tablet boolean resource chooses between a popup window and a fullscreen portrait
        // window.
        isTablet = getResources().getBoolean(R.bool.isTabletLand);
        if (isTablet) {
            showAsPopup(this);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Extras can be null when the screen is started without any; both flags then keep their
        // false defaults.
        Bundle bundle = getIntent().getExtras();
        CustomAnalytics.trackScreen(this, "Call To Action");
        CustomAnalytics.trackAdjustScreen("nyqk84");
        CustomAnalytics.trackContentRestricted(this);
        if (bundle != null) {
            forcePurchase = bundle.getBoolean(FORCE_PURCHASE_TAG, false);
            backToMainActivity = bundle.getBoolean(BACK_TO_MAIN_TAG, false);
        }

        // The layout must be set before AQuery is built, because every aq.id lookup below searches
        // this view tree.
        setContentView(R.layout.activity_subscribe);

        aq = new AQuery(this);
        // All three plan buttons and their gaps start hidden; updatePurchaseButton reveals one
        // button per plan, up to three.
        aq.id(R.id.subscribe_land_btn_1).gone();
        aq.id(R.id.gap1).gone();
        aq.id(R.id.subscribe_land_btn_2).gone();
        aq.id(R.id.gap2).gone();
        aq.id(R.id.subscribe_land_btn_3).gone();

        //request to hide close button
        if (forcePurchase) {
            aq.id(R.id.close_icon).gone();
        } else {
            aq.id(R.id.close_icon).getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishCTA();
                }
            });
        }

        ((TextView) findViewById(R.id.tncSubscribe)).setMovementMethod(LinkMovementMethod.getInstance());

        // setupView also posts the delayed runnable, so the partner request starts about 500 ms
        // after this call.
        setupView();
        // Loads the banner from the URL saved under CTA_LOGO, over the bundled drawable that
        // setupView has just set.
        ConstantHelper.loadImage(this, SharedPrefHelper.with(this).getString("CTA_LOGO", ""), aq.id(R.id.imgBanner).getImageView(), false);

        float width;

        // The banner height follows the aspect ratio of the visible width: the popup width on
        // tablets, the screen width on phones.
        if (isTablet) {
            width = getResources().getDimensionPixelSize(R.dimen.popup_width);
        } else {
            width = ConstantHelper.screenWidth(this);
        }

        aq.id(R.id.imgBanner).getView().getLayoutParams().height = ConstantHelper.getAspectRatioHeight(width);

        // The first span opens the site URL from resources; the second calls popLogin, which logs
        // out or opens login depending on the current state.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.lanvivexURL)));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                popLogin(textView);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // Logged-in users get the whole log-out text as one link, and the separate login button is
        // hidden.
        if (UserModel.isLoggedInAndHasProfile(this)) {
            SpannableString spanString = new SpannableString(getString(R.string.log_out_underline));
            spanString.setSpan(clickableSpan2, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            aq.id(R.id.sign_in_button).getTextView().setText(spanString);
            aq.id(R.id.sign_in_button).getTextView().setMovementMethod(LinkMovementMethod.getInstance());

            aq.id(R.id.cta_log_in_btn).visibility(View.GONE);
        } else {
            SpannableString spanString = new SpannableString(getString(R.string.already_subscribed_login_text));
            // The offsets 47 to 57 and 76 to 80 are fixed character positions inside
            // already_subscribed_login_text; if that string's wording changes, they must be
            // changed with it, and setSpan throws IndexOutOfBoundsException if they pass its end.
            spanString.setSpan(clickableSpan, 47, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(clickableSpan2, 76, 80, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            aq.id(R.id.sign_in_button).getTextView().setText(spanString);
            aq.id(R.id.sign_in_button).getTextView().setMovementMethod(LinkMovementMethod.getInstance());

            // The visible login button and the span both end in popLogin, which starts
            // PopUpLoginActivity with request code 5.
            aq.id(R.id.cta_log_in_btn).visibility(View.VISIBLE);
            aq.id(R.id.cta_log_in_btn).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLogin(v);
                }
            });
        }
    }

    private void setupView() {
        // Downgrade mode is decided once here and is not re-read when the plans load later.
        isAllowDowngrade = ConstantHelper.allowDowngrade(this);
        // Button 4 stays hidden until updatePurchaseButton or loadExistingRegistration reveals it
        // in downgrade mode.
        aq.id(R.id.subscribe_land_btn_4).getView().setVisibility(View.GONE);

        aq.id(R.id.info_icon).getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantHolder.faqLink()));
                startActivity(intent);
            }
        });


        aq.id(R.id.imgBanner).clickable(true);
        // AQuery resolves the handler "subscribePressed" by name at click time, so renaming that
        // public method breaks these taps without any compile error.
        aq.id(R.id.imgBanner).clicked(this, "subscribePressed");

        aq.id(R.id.sub_txtTitle).clickable(true);
        aq.id(R.id.sub_txtTitle).clicked(this, "subscribePressed");

        aq.id(R.id.sub_txtDetails).clickable(true);
        aq.id(R.id.sub_txtDetails).clicked(this, "subscribePressed");

        aq.id(R.id.imgBanner).image(getResources().getDrawable(R.drawable.subscription_v3));

        // In downgrade mode the sign-up block is hidden, and the lower-price button buys plan
        // index 0 directly, skipping the highlight step.
        if (isAllowDowngrade) {
            aq.id(R.id.sub_txtTitle).text(R.string.subscribe_offer_title);
            aq.id(R.id.sub_txtDetails).text(R.string.subscribe_offer_details);
            aq.id(R.id.layout_signup).getView().setVisibility(View.GONE);
            aq.id(R.id.sub_btnLowerPrice).getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchaseItem(0);
                }
            });
        } else {
            aq.id(R.id.sub_txtTitle).text(R.string.get_closer_to_the_action);
            aq.id(R.id.sub_txtDetails).text(R.string.subscribe_content_text);
            aq.id(R.id.layout_signup).getView().setVisibility(View.VISIBLE);
        }

        // Recreates the handler if the field was cleared, so the delayed post below always has a
        // handler to use.
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
        // The 500 ms delay gives the layout time to show before the partner request starts its
        // progress indicator.
        mainHandler.postDelayed(runnable, 500);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void init() {
        // Clears the SIM/SMS session flag on each pass, before the plan lists are checked.
        SessionHolder.isSimSms = false;
        // Both lists must be non-empty before billing starts; if either is missing, the server
        // request is sent again and init runs again from its onFinish.
        if (SessionHolder.partnerList == null || SessionHolder.partnerList.size() <= 0 || SessionHolder.subcriptionList == null || SessionHolder.subcriptionList.size() <= 0) {
            LogHelper.debug("[SessionHolder.partnerList ] empty");
            connGetPartner();
        } else {
            LogHelper.debug("[SessionHolder.partnerList ] size = " + SessionHolder.partnerList.size());
            // The ID list is rebuilt from scratch, so plans from an earlier load do not remain in
            // it.
            displayableItemId = new ArrayList<>();
            for (int i = 0; i < SessionHolder.subcriptionList.size(); i++) {
                displayableItemId.add(SessionHolder.subcriptionList.get(i).id);
                LogHelper.debug("adding item = " + SessionHolder.subcriptionList.get(i).id);
                aq.id(R.id.subscribe_land_btn_4).getView().setVisibility(View.GONE);
            }
            //initialization to in app billing will wait until partner's IDs are received
            initIab();
        }
    }

    /**
     * In downgrade mode, only button 4 is shown. Otherwise the plan list is scanned for the
     * monthly plan, for any price and for the badge index, and then up to three buttons are filled
     * and highlighted.
     */
    private void updatePurchaseButton() {
        if (isAllowDowngrade) {
            aq.id(R.id.subscribe_land_btn_4).getView().setVisibility(View.VISIBLE);
            return;
        }
        // With no plans there is nothing to draw, and the buttons keep whatever state they had.
        if (SessionHolder.subcriptionList == null || SessionHolder.subcriptionList.size() == 0) {
            return;
        }

        SubscriptionModel monthlyModel = null;
        boolean noPricing = true;
        int i = 0;
        // Example: plans [monthly, sub_type 2, price set, no badge] and [yearly, price set,
        // sub_text "BEST"] give monthlyModel = the monthly plan, noPricing = false and
        // selectedIndex = 1.
        for (SubscriptionModel item : SessionHolder.subcriptionList) {

            if (item.sub_type == 2) {
                monthlyModel = item;
            }
            String moneyForDisplay = item.getPricingText();
            if (moneyForDisplay != null && moneyForDisplay.length() > 0) {
                noPricing = false;
            }
            if (item.sub_text != null && item.sub_text.length() > 0) {
                selectedIndex = i;
            }
            i++;
        }

        // noPricing stays true when no plan got a price, for example before any SKU details were
        // merged. The title then becomes a download prompt wired to downloadOfficialPressed, and
        // the terms text is hidden.
        if (noPricing) {
            aq.id(R.id.sub_txtDetails).invisible();
            aq.id(R.id.sub_txtTitle).text("DOWNLOAD MAN UTD APP");
            aq.id(R.id.sub_txtTitle).clicked(this, "downloadOfficialPressed");

            aq.id(R.id.tncSubscribe).gone();
        } else {
            aq.id(R.id.sub_txtDetails).visible();
            aq.id(R.id.sub_txtTitle).text(R.string.get_closer_to_the_action);
            // The title's tap handler is reset to subscribePressed here, because an earlier pass
            // without prices may have pointed it at downloadOfficialPressed.
            aq.id(R.id.sub_txtTitle).clicked(this, "subscribePressed");

            aq.id(R.id.tncSubscribe).visible();
        }
        // A single plan turns on the side gaps so that its one button is centred.
        if (SessionHolder.subcriptionList.size() == 1) {
            aq.id(R.id.gapButton1Left).visible();
            aq.id(R.id.gapButton1Right).visible();
        }

        // Only the first three plans get a button; any fourth or later plan is not shown.
        if (SessionHolder.subcriptionList.size() >= 1) {
            aq.id(R.id.subscribe_land_btn_1).visible();
            SubscriptionModel item = SessionHolder.subcriptionList.get(0);
            setupButton(item, R.id.pass_text_1, R.id.pass_price_1, R.id.pass_bottom_price_diff_1, R.id.best_offer_text_1, monthlyModel);
        }
        if (SessionHolder.subcriptionList.size() >= 2) {
            aq.id(R.id.subscribe_land_btn_2).visible();
            aq.id(R.id.gap1).visible();
            SubscriptionModel item = SessionHolder.subcriptionList.get(1);
            setupButton(item, R.id.pass_text_2, R.id.pass_price_2, R.id.pass_bottom_price_diff_2, R.id.best_offer_text_2, monthlyModel);
        }
        if (SessionHolder.subcriptionList.size() >= 3) {
            aq.id(R.id.subscribe_land_btn_3).visible();
            aq.id(R.id.gap2).visible();
            SubscriptionModel item = SessionHolder.subcriptionList.get(2);
            setupButton(item, R.id.pass_text_3, R.id.pass_price_3, R.id.pass_bottom_price_diff_3, R.id.best_offer_text_3, monthlyModel);
        }
        // Repaints the highlight, because the scan above may have moved selectedIndex to a badged
        // plan.
        updateSelectedSubscription();
    }

    /**
     * packTextId receives the pack name, priceId the price, discountId the discount text, and
     * badgeId the offer badge. Without a price, the pack name moves to pass_temp_text and
     * packTextId is cleared.
     */
    private void setupButton(SubscriptionModel item, int packTextId, int priceId, int discountId, int badgeId, SubscriptionModel monthly) {
        String moneyForDisplay = item.getPricingText();
        aq.id(priceId).text(moneyForDisplay);


        // monthly is null when no plan has sub_type 2, and it is passed to getDiscountText as it
        // is.
        aq.id(discountId).text(item.getDiscountText(monthly));
        if (item.sub_text != null && item.sub_text.length() > 0) {
            aq.id(badgeId).visible().text(item.sub_text);
        } else {
            aq.id(badgeId).gone();
        }
        // An empty price means the pack name appears in the shared pass_temp_text view; each later
        // unpriced plan overwrites it.
        if (moneyForDisplay == null || moneyForDisplay.length() == 0) {
            aq.id(R.id.pass_temp_text).text(item.sub_pack);
            aq.id(packTextId).text("");
        } else {
            aq.id(packTextId).text(item.sub_pack);
        }
    }

    private void setupText1(boolean isFree, String price) {
        if (price.length() < 3) {
            return;
        }
        leftPrice = price;
        String sourceText;
        if (isFree) {
            sourceText = getString(R.string.subscribe_content_subscriber_free).replace("%1Ss", price);
        } else {
            sourceText = getString(R.string.subscribe_content_subscriber, partner.getName().toUpperCase(Locale.getDefault()), price, partner.getRenewalType(this));
        }
        Spannable WordtoSpan = new SpannableString(sourceText);
        int start = sourceText.indexOf(price);
        int end = start + price.length();

        WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    private void setupText2(String price) {
        if (price.length() < 3) {
            return;
        }
        rightPrice = price;
        String sourceText = getString(R.string.subscribe_content_nonsubscriber, partner.getName().toUpperCase(Locale.getDefault()), price, getString(R.string.subscribe_renewal_type_month));

        Spannable WordtoSpan = new SpannableString(sourceText);
        int start = sourceText.indexOf(price);
        int end = start + price.length();
    }

    private void setupNoPartner(boolean isFree, String index) {
        String sourceText = "";
        if (isFree) {
            sourceText = getString(R.string.subscribe_no_partner_free, partner.getName().toUpperCase(Locale.getDefault()));
        }
        SessionHolder.isFree = isFree;
        Spannable WordtoSpan = new SpannableString(sourceText);

        int start = sourceText.indexOf(index);
        int end = start + index.length();
    }


    /**
     * Marks billing as unavailable, so purchase taps show a toast, and redraws the buttons with
     * whatever prices the list already holds.
     */
    private void setupFailBilling() {
        LogHelper.debug("IBA Fails");
        billingSetupStatus = false;
        hideProgress();
        updatePurchaseButton();
    }

    //init in-app billing
    private void initIab() {

        LogHelper.debug(partnerNormalItemId + " & " + partnerDisItemId + " & " + openNormalItemId + " & " + openDisItemId);
        Log.i("SubscribeActivity", "initIab");
        // A fresh billing wrapper is created on each call; setup completes asynchronously in the
        // listener below.
        billingClient = new MUTVBillingImpl();
        billingClient.initialize(this, new MUTVBillingImpl.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(BillingResult result) {
                showProgress();

                //DEBUG helper, just to print error response from beginServiceConnection
                int response = result.getResponseCode();
                LogHelper.debug("[iabStartSetup] " + result.getDebugMessage());
                // Any response code other than OK goes to the failure path, which leaves
                // billingSetupStatus false.
                if (response != BillingClient.BillingResponseCode.OK) {
                    //handle error
                    LogHelper.debug("Iab setup failed " + result);
                    setupFailBilling();
                } else {
                    // The flag is set before the queries, so a purchase tap that arrives while
                    // they run is already accepted.
                    billingSetupStatus = true;
                    // Both queries are sent one after the other. The purchase listener may reach
                    // prepareIABButton through checkCondition, and the SKU listener always
                    // redraws, so the buttons can be drawn twice.
                    billingClient.queryPurchases(mQueryPurchaseListener);
                    hideProgress();
                    // Queries the plans that init found non-empty; the prices come back in
                    // skuDetailsResponseListener.
                    billingClient.querySkuDetails(SessionHolder.subcriptionList, skuDetailsResponseListener);

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 comes from popLogin; codes 7, 1 and 4 are handled by the branches below,
        // and any other code goes to mHelper.
        switch (requestCode) {
            case 5: {
                // A finish signal from the login screen is passed on to this screen's caller.
                if (resultCode == RESULT_FINISH_ACTIVITY) {
                    setResult(RESULT_FINISH_ACTIVITY);
                    finish();
                } else {
                    if (resultCode == RESULT_OK) {
                        // When openMarketingPreference returns true this screen stays open;
                        // otherwise it reports RESULT_ISLOGIN and closes.
                        if (MainActivity.openMarketingPreference(this)) {

                        } else {
                            setResult(RESULT_ISLOGIN);
                            finish();
                        }
                    }
                }
                break;
            }
            case 7: {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_ISLOGIN);
                    finish();
                }
                break;
            }
            case 1: {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
            case 4: {
                if (resultCode == RESULT_OK) {
                    // An OK result for code 4 continues into the partner payment path, which may
                    // skip billing when the plan is free.
                    startPartnerPaymentGateway();
                }
                break;
            }
            default: {
                // Without a billing helper, codes not listed above are dropped without being
                // passed to super.
                if (mHelper == null) {
                    return;
                }

                // Pass on the activity result to the helper for handling
                if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    // not handled, so handle it ourselves (here's where you'd
                    // perform any handling of activity results not related to in-app
                    // billing...
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is routed to finishCTA, so it follows the same MainActivity relaunch rule as
            // the close icon, even when forcePurchase has hidden that icon.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                backClick(null);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.debug("destroy subscribeLand");
        // Removing the runnable stops a partner request from starting after the screen is gone, if
        // it is closed within 500 ms.
        if (mainHandler != null)
            mainHandler.removeCallbacks(runnable);
        if (mHelper != null) mHelper.dispose();
        mHelper = null;

        // Cancels any toast still showing, so it does not outlive the screen.
        clearToast();
        hideProgress();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Plan buttons are prepared when there is no profile, when the member type is 1, or when no
     * subscription flag is set. Otherwise an owned plan is registered; for example, a member of
     * type 0 who owns a listed SKU leads to loadExistingRegistration(token, sku).
     */
    private void checkCondition(String purToken, String purItem) {
        UserModel user = UserModel.getUserProfile(this);
        if (user == null || user.getMemberType() == 1 || !isPartnerSubSubscribed && !isPartnerDisSubscribed && !isOpenSubSubscribed && !isOpenDisSubscribed) {
            prepareIABButton();
        } else {
            //load existing profile
            if (isOpenSubSubscribed) {
                loadExistingRegistration(purToken, purItem);
            }
        }
    }

    /**
     * Copies price, currency code and micros from each SKU detail onto the plan with the same ID,
     * ignoring case, and stops at the first match; it returns without redrawing until SKU details
     * have arrived.
     */
    private void prepareIABButton() {

        LogHelper.debug("iab query item price size " + displayableItemId.size());

        if (mSkuDetailsList == null) {
            return;
        }
        for (int i = 0; i < mSkuDetailsList.size(); i++) {
            SkuDetails iabSkuItem = mSkuDetailsList.get(i);
            if (iabSkuItem != null) {
                LogHelper.debug("get partnerItemId price " + iabSkuItem.getSku() + " : " + iabSkuItem.getPrice());
                for (int j = 0; j < SessionHolder.subcriptionList.size(); j++) {
                    SubscriptionModel item = SessionHolder.subcriptionList.get(j);
                    if (item.id.equalsIgnoreCase(iabSkuItem.getSku())) {
                        item.price = iabSkuItem.getPrice();
                        item.currency = iabSkuItem.getPriceCurrencyCode();
                        item.priceMicro = iabSkuItem.getPriceAmountMicros();
                        // set() stores back the same object that was changed above, so the list's
                        // order and size stay the same.
                        SessionHolder.subcriptionList.set(j, item);
                        break;
                    }
                }
            }

        }
        updatePurchaseButton();
    }

    /**
     * Acts as a toggle: a logged-in user is logged out and restarted from SplashScreen; anyone
     * else gets the login popup, whose result arrives under request code 5.
     */
    public void popLogin(View v) {
        if (UserModel.isLoggedInAndHasProfile(this)) {
            ConstantHelper.logoutUser(SubscribeActivity.this);
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        } else {
            startActivityForResult(new Intent(SubscribeActivity.this, PopUpLoginActivity.class), 5);
        }
    }


    public void tryClick(View v) {
        if (billingSetupStatus) {
            int validUserType = userType;
        } else {
            clearToast();
            errorToast = Toast.makeText(SubscribeActivity.this, R.string.iab_error_no_google, Toast.LENGTH_SHORT);
            errorToast.show();
        }
    }

    /**
     * Maps the tapped button to plan index 0, 1 or 2; any other view keeps the current index. This
     * only moves the highlight, and the purchase starts from subscribePressed.
     */
    public void subscribeTodayClick(View v) {
        if (v.getId() == R.id.subscribe_land_btn_1) {
            selectedIndex = 0;
        } else if (v.getId() == R.id.subscribe_land_btn_2) {
            selectedIndex = 1;
        } else if (v.getId() == R.id.subscribe_land_btn_3) {
            selectedIndex = 2;
        }
        updateSelectedSubscription();
    }

    /**
     * Tries the store app's market URI first, and falls back to the web URL when no app handles
     * that scheme.
     */
    public void downloadOfficialPressed(View v) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mu.muclubapp"));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mu.muclubapp"));
            startActivity(intent);
        }
    }

    public void subscribePressed(View v) {

        if (SessionHolder.subcriptionList == null) {
            return;
        }
        // An index beyond the loaded plans, for example 2 when only two plans exist, is ignored
        // instead of reaching purchaseItem.
        if (selectedIndex >= SessionHolder.subcriptionList.size()) {
            return;
        }
        purchaseItem(selectedIndex);

    }

    private void updateSelectedSubscription() {
        // All three backgrounds are cleared first, so only one button is highlighted at a time.
        aq.id(R.id.subscribe_land_btn_1).background(0);
        aq.id(R.id.subscribe_land_btn_2).background(0);
        aq.id(R.id.subscribe_land_btn_3).background(0);
        switch (selectedIndex) {
            case 0:
            // An index outside 0 to 2 falls to the default branch and highlights the first button.
            default:
                aq.id(R.id.subscribe_land_btn_1).background(R.drawable.cta_button_highlight_gold);
                break;
            case 1:
                aq.id(R.id.subscribe_land_btn_2).background(R.drawable.cta_button_highlight_gold);
                break;
            case 2:
                aq.id(R.id.subscribe_land_btn_3).background(R.drawable.cta_button_highlight_gold);
                break;
        }
    }

    /**
     * The parameter hides the field of the same name; callers pass an index already checked
     * against the list size, or 0 after the non-empty check below.
     */
    public void purchaseItem(int selectedIndex) {
        if (SessionHolder.subcriptionList == null || SessionHolder.subcriptionList.size() == 0) {
            //error, show toast and return
            clearToast();
            errorToast = Toast.makeText(SubscribeActivity.this, "Package not found.", Toast.LENGTH_SHORT);
            errorToast.show();
            return;
        }
        if (billingSetupStatus) {
            // Records the plan ID and its matching SkuDetails in SessionHolder, because
            // startPurchase and the registration request read them from there.
            SubscriptionModel model = SessionHolder.subcriptionList.get(selectedIndex);
            SessionHolder.purchasingItem = SessionHolder.subcriptionList.get(selectedIndex).id;
            for (int i = 0; mSkuDetailsList != null && i < mSkuDetailsList.size(); i++) {
                SkuDetails skuObject = mSkuDetailsList.get(i);
                if (skuObject.getSku().equals(model.id)) {
                    SessionHolder.purchasingSkuDetail = skuObject;
                }
            }
            if (model != null) {
                LogHelper.debug("tracking 1 = " + model.id);
                LogHelper.debug("tracking 2 = " + model.sub_type);
                selectedSubscriptionModel = model;
                // The sign-up event is tracked with false here, before the billing flow opens;
                // later calls report true once the purchase moves on.
                CustomAnalytics.trackSignUp(this, false, model, isAllowDowngrade);
            }
            openPartner();


        } else {
            clearToast();
            errorToast = Toast.makeText(SubscribeActivity.this, R.string.iab_error_no_google, Toast.LENGTH_SHORT);
            errorToast.show();
        }
    }

    public void faqClick(View v) {
        Intent i = new Intent(this, NptrWebviewActivity.class);
        // Opens the help page in the in-app web view, using HybridHolder link 122.
        i.putExtra("url", HybridHolder.customLink(122, null));
        i.putExtra("header", getString(R.string.faq));
        i.putExtra("right_btn", false);
        startActivity(i);
    }

    public void backClick(View v) {
        finishCTA();
    }

    public void finishCTA() {
        // With default flags, closing on the first-ever visit (isFirstTimeCTA false) relaunches
        // MainActivity, and later visits just finish; backToMainActivity forces the relaunch.
        // Closing before the 500 ms runnable runs also counts as a first visit.
        if (!isFirstTimeCTA || backToMainActivity) {
            Log.d("", "finishCTA: reOpen the subscribe");
            startActivity(new Intent(this, MainActivity.class));
        }
        // The trigger flag is reset on every close, whichever branch ran above.
        SharedPrefHelper.with(this).addBoolean("CTA_TRIGGER_CLOSE", false).apply();
        finish();
    }

    private void startPartnerPaymentGateway() {
        isPurchaseTypePartner = true;
        // A free plan skips billing and registers with an empty token.
        if (SessionHolder.isFree) {
            loadRegistration("");
        } else {
            startPurchase(SessionHolder.purchasingItem);
        }
    }

    private void openPartner() {
        isPurchaseTypePartner = false;
        // Starts billing for the item that purchaseItem stored in SessionHolder.
        startPurchase(SessionHolder.purchasingItem);
    }

    /**
     * Null until the first non-empty SKU response; prepareIABButton and purchaseItem both check
     * for null before using it.
     */
    List<SkuDetails> mSkuDetailsList;
    MUTVBillingImpl.OnSkuDetailsResponseListener skuDetailsResponseListener = new MUTVBillingImpl.OnSkuDetailsResponseListener() {

        @Override
        public void onSkuDetailsFinished(BillingResult result, List<SkuDetails> skuDetailsList) {
            Log.i("SubscribeActivity", "billingresult " + result + "skuDetailsList" + skuDetailsList);
            hideProgress();
            // An empty or null result still redraws the buttons, so without prices the title turns
            // into the download prompt.
            if (skuDetailsList == null || skuDetailsList.size() == 0) {
                LogHelper.debug("Iab query inventory failed " + result);
                updatePurchaseButton();
            } else {
                mSkuDetailsList = skuDetailsList;
                prepareIABButton();
            }
        }
    };

    /**
     * Owned SKUs from the last purchase query; startPurchase removes from it the SKU being bought.
     */
    List<String> purchasedItems = new ArrayList<>();
    MUTVBillingImpl.OnQueryPurchaseResponseListener mQueryPurchaseListener = new MUTVBillingImpl.OnQueryPurchaseResponseListener() {

        @Override
        public void onQueryPurchaseFinished(Purchase.PurchasesResult result) {
            LogHelper.debug("query purchase " + result);
            String purItem = "", purToken = "";
            if (SessionHolder.subcriptionList != null && SessionHolder.subcriptionList.size() > 0) {
                for (int i = 0; i < SessionHolder.subcriptionList.size(); i++) {
                    String openItmId = SessionHolder.subcriptionList.get(i).id;
                    LogHelper.debug("check partner product = " + openItmId);
                    if (result.getPurchasesList() != null && result.getPurchasesList().size() > 0) {
                        for (int m = 0; m < result.getPurchasesList().size(); m++) {
                            Purchase itm = result.getPurchasesList().get(m);
                            if (itm.getSku().equals(openItmId)) {
                                purToken = itm.getPurchaseToken();
                                purItem = itm.getSku();
                                isOpenSubSubscribed = true;
                            }
                        }
                    }
                }
            }
            if (result != null && result.getPurchasesList() != null) {
                // The list is emptied and refilled, so it always reflects the latest query.
                purchasedItems.clear();
                for (int i = 0; i < result.getPurchasesList().size(); i++) {
                    purchasedItems.add(result.getPurchasesList().get(i).getSku());
                }
                LogHelper.debug("all purchase item = " + purchasedItems.size());
            }
            checkCondition(purToken, purItem);
        }
    };

    private void startPurchase(String SKUitem) {
        try {
            LogHelper.debug("Subscribe start purchase item " + SKUitem);
            SessionHolder.purchasingItem = SKUitem;

            // Example: owned [A, B] while buying A leaves purchasedItems as [B].
            if (purchasedItems != null && purchasedItems.size() > 0) {
                List<String> rebuildItem = new ArrayList<>();
                for (String itm : purchasedItems) {
                    if (!itm.equals(SessionHolder.purchasingItem)) {
                        rebuildItem.add(itm);
                        LogHelper.debug("remove purchase subs = " + itm);
                    } else {
                        LogHelper.debug("same purchase subs = " + itm);
                    }
                }
                purchasedItems = rebuildItem;
            }
            // The billing flow uses the SkuDetails that purchaseItem stored, not one looked up
            // from the SKUitem argument.
            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(SessionHolder.purchasingSkuDetail).build();
            //launch purchase
            billingClient.launchBilling(this, purchaseParams);
        } catch (IllegalStateException ilstate) {
            LogHelper.debug(ilstate.toString());
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
        return null;
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) throws RemoteException {
        return null;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String sku, String type, String developerPayload) throws RemoteException {
        return null;
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String sku, String type, Bundle extraParams) throws RemoteException {
        return null;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String sku, String continueToken) throws RemoteException {
        return null;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String sku, Bundle skusBundle) throws RemoteException {
        return null;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
        return 0;
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle billingSupportExtraParams) throws RemoteException {
        return 0;
    }

    public void loginClick(View v) {
    }

    @Override
    public int stub(int apiVersion, String packageName, String token) throws RemoteException {
        return 0;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A null result is logged and ignored, so no registration happens.
        if (billingResult == null) {
            Log.wtf(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "onPurchasesUpdated: $responseCode $debugMessage");
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (list == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                    return;
                }
                // Only the first purchase in the list is acted on.
                Purchase purchase = list.get(0);
                LogHelper.debug("purchase successed with token " + purchase.getPurchaseToken());
                //Acknowledge the purchase, to use in the future.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        billingClient.acknowledgePurchase(purchase.getPurchaseToken());
                    }
                }

                Adjust.trackEvent(new AdjustEvent("c6r5yg"));
                // Registration runs for the purchase whatever its state; only the acknowledgement
                // above depends on PURCHASED.
                loadRegistration(purchase.getPurchaseToken());
                break;
            // Cancelled, already-owned and developer-error results are logged only; no progress or
            // message change happens here.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
        }
    }

    /**
     * A null or empty token becomes "". A logged-in user is registered under their ID, with the
     * server item taken from SessionHolder.purchasingItem. A guest in downgrade mode only gets
     * button 4. Any other guest is checked with the token and the owned SKU.
     */
    private void loadExistingRegistration(String token, String item) {
        if (token == null || token.length() <= 0) {
            token = "";
        }
        LogHelper.debug("registration load existing registration with token " + token);
        if (UserModel.isLoggedInAndHasProfile(this)) {
            UserModel user = UserModel.getUserProfile(this);
            connSetToken(user.getUserID(), token, null);
        } else {
            if (isAllowDowngrade) {
                hideProgress();
                aq.id(R.id.subscribe_land_btn_4).getView().setVisibility(View.VISIBLE);
                return;
            }
            LogHelper.debug("has token, checking with server");
            connSetToken(null, token, item);
        }
    }

    /**
     * A logged-in user, or any user in downgrade mode, is registered on the server, and sign-up is
     * tracked for member type 0. Other users go to sign-up carrying the token and the item being
     * bought.
     */
    private void loadRegistration(String token) {
        if (token == null || token.length() == 0) {
            token = "";
        }
        UserModel user = UserModel.getUserProfile(this);
        if (UserModel.isLoggedInAndHasProfile(this) || isAllowDowngrade) {
            if (user.getMemberType() == 0) {
                CustomAnalytics.trackSignUp(this, true, selectedSubscriptionModel, isAllowDowngrade);
            }
            connSetToken(user.getUserID(), token, null);
        } else {
            openSignUP(token, SessionHolder.purchasingItem, true);
        }
    }

    /**
     * Sign-up receives the token and the item ID, and the partner flag only when isPartner is
     * true; this screen then returns RESULT_OK and closes.
     */
    private void openSignUP(String token, String item, boolean isPartner) {
        LogHelper.debug("[loadExistingRegistration] require login");
        CustomAnalytics.trackSignUp(this, true, selectedSubscriptionModel, isAllowDowngrade);
        Intent intent = new Intent(SubscribeActivity.this, SignUpActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("itemId", item);
        if (isPartner) {
            intent.putExtra("partner", isPurchaseTypePartner);
        }
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }


    /**
     * The partner request is sent first; the first-visit flag is read before it is written, so
     * only the very first open ever sees false.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            LogHelper.debug("init subscribeLand");
            connGetPartner();
            isFirstTimeCTA = SharedPrefHelper.with(SubscribeActivity.this).getBoolean("OPEN_CTA_FIRST_TIME", false);
            SharedPrefHelper.with(SubscribeActivity.this).addBoolean("OPEN_CTA_FIRST_TIME", true).save();
        }
    };

    /* CALL partner api */
    private void connGetPartner() {
        RequestParams params = new RequestParams();
        UserModel user = UserModel.getUserProfile(this);
        // The member ID is sent only when a stored profile exists; guests send just the fixed
        // fields.
        if (user != null) {
            params.put("mid", user.getUserID() + "");
        }
        params.put("type", "existing");
        params.put("device_type", ConstantHolder.DEVICE_TYPE + "");
        params.put("version", "v2");

        CustomHttpClient.post(this, 1011, params, new AsyncHttpResponseHandler() {
            // These values live on the handler object, so onSuccess fills them and onFinish, which
            // the HTTP library calls after onSuccess or onFailure, reads them.
            ConnectionHolder.RESULT result = ConnectionHolder.RESULT.FAILED;
            String error = "";

            @Override
            public void onStart() {
                // called before request is started
                showProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String incomingString = new String(response);
                try {
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    InputSource is = new InputSource(new StringReader(incomingString));
                    Document doc = dBuilder.parse(is);
                    Element rootElement = doc.getDocumentElement();
                    int status = XMLHelper.getAttributeInteger(rootElement, "response_status");
                    String msg = XMLHelper.getAttributeText(rootElement, "response_msg");
                    LogHelper.debug("Subscribe Response = " + incomingString);
                    // Any non-empty response_msg counts as an error, whatever the status.
                    if (msg != null && msg.length() > 0) {
                        error = msg;
                    } else {
                        if (status == 1000) {
                            List<SubscriptionModel> subscription = XMLHelper.parseAndroidSubscription(rootElement);
                            // The stored plan list is replaced only by a non-empty parse;
                            // otherwise the previous list stays.
                            if (subscription != null && subscription.size() > 0) {
                                SessionHolder.subcriptionList = subscription;
                                LogHelper.debug("Subscription size " + SessionHolder.subcriptionList.size());
                            }

                            List<PartnerModel> list = XMLHelper.parsePartner(rootElement);
                            // Success needs a non-empty partner list. Status 1000 with no partners
                            // sets no error text but leaves the result FAILED, so init is not
                            // called.
                            if (list != null && list.size() > 0) {
                                LogHelper.debug("we got partner list! " + list.size());
                                SessionHolder.partnerList = list;
                                // With two or more partners, contest and offer IDs come from the
                                // first one that has them. SessionHolder.partner becomes the
                                // second entry, while the item IDs come from the first; these
                                // locals hide the fields of the same names.
                                if (list.size() >= 2) {
                                    PartnerModel partner = list.get(0), openPartner = list.get(1);
                                    if (partner.getContest()) {
                                        SessionHolder.contestPartnerId = "" + partner.getId();
                                        SessionHolder.isContest = true;
                                    } else if (openPartner.getContest()) {
                                        SessionHolder.contestPartnerId = "" + openPartner.getId();
                                        SessionHolder.isContest = true;
                                    } else {
                                        SessionHolder.isContest = false;
                                    }
                                    if (partner.getOffer()) {
                                        SessionHolder.offerPartnerId = "" + partner.getId();
                                        SessionHolder.isOffer = true;
                                    } else if (openPartner.getOffer()) {
                                        SessionHolder.offerPartnerId = "" + openPartner.getId();
                                        SessionHolder.isOffer = true;
                                    } else {
                                        SessionHolder.isOffer = false;
                                    }
                                    SessionHolder.partner = list.get(1);

                                    openNormalItemId = partner.getSubItemId();
                                    openDisItemId = partner.getDisItemId();

                                } else {
                                    PartnerModel partner = list.get(0);
                                    if (partner.getContest()) {
                                        SessionHolder.contestPartnerId = "" + partner.getId();
                                        SessionHolder.isContest = true;
                                    } else {
                                        SessionHolder.isContest = false;

                                    }
                                    if (partner.getOffer()) {
                                        SessionHolder.offerPartnerId = "" + partner.getId();
                                        SessionHolder.isOffer = true;
                                    } else {
                                        SessionHolder.isOffer = false;

                                    }

                                    SessionHolder.partner = partner;
                                }

                                // The chosen partner is also saved in preferences under SPONSOR.
                                SharedPrefHelper.with(SubscribeActivity.this).addObject("SPONSOR", SessionHolder.partner);

                                result = ConnectionHolder.RESULT.SUCCESS;
                            }
                        } else {
                            error = getString(R.string.error_connection_default);
                        }
                    }
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    error = getString(R.string.error_connection_default);
                } catch (IOException e) {
                    e.printStackTrace();
                    error = getString(R.string.error_connection_default);
                } catch (SAXException e) {
                    e.printStackTrace();
                    error = getString(R.string.error_connection_default);
                } catch (Exception e) {
                    e.printStackTrace();
                    error = getString(R.string.error_connection_default);
                } finally {
                    // Any error text, from the server or from a parse exception, is shown once in
                    // a dialog here.
                    if (error != null && error.length() > 0) {
                        showConnectionErrorDialog(error);
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Success continues to init, which starts billing once both lists are non-empty.
                if (result == ConnectionHolder.RESULT.SUCCESS) {
                    init();
                } else {
                    hideProgress();
                    showErrorMessage(error);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // After a network failure, onFinish still runs with the result FAILED, so
                // showErrorMessage is also called with the empty error text.
                showConnectionErrorDialog(getString(R.string.error_connection_default));
                hideProgress();
            }
        });
    }

    private void showConnectionErrorDialog(String error) {
        try {

            // A null message, or one containing "http", is replaced with the default connection
            // text; any exception while building or showing the dialog is ignored.
            if (error == null) {
                error = getString(R.string.error_connection_default);
            } else if (error.contains("http")) {
                error = getString(R.string.error_connection_default);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog dialog = builder
                    .setTitle(getString(R.string.error_connection_title))
                    .setMessage(error)
                    .setCancelable(true)
                    .create();
            dialog.show();
        } catch (Exception e) {

        }
    }

    private void showPurchaseSignUp(final String token, final String item, final boolean isPartner) {
        try {

            String error = getString(R.string.error_purchase_signup);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog dialog = builder
                    .setMessage(error)
                    .setPositiveButton(R.string.sign_up, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openSignUP(token, item, isPartner);
                        }
                    })
                    .create();
            dialog.show();
        } catch (Exception e) {

        }
    }


    /**
     * The toast is cancelled and the field cleared, so the next toast replaces it instead of
     * waiting behind it.
     */
    private void clearToast() {
        try {
            if (errorToast != null) {
                errorToast.cancel();
                errorToast = null;
            }
        } catch (Exception e) {
            //no log
        }
    }

    private void connSetToken(final String userId, final String token, String item) {
        RequestParams params = new RequestParams();
        // With a user ID, the item and the token are sent only when both are non-empty, along with
        // member type 2 and the purchase marker. Without one, the item and the token are always
        // sent, possibly as "".
        if (userId != null) {
            params.put("mid", userId);
            if (SessionHolder.purchasingItem != null && token != null && SessionHolder.purchasingItem.length() > 0 && token.length() > 0) {
                params.put("item", SessionHolder.purchasingItem);
                params.put("token", token);
            }
            params.put("member_type", "2");
            params.put("from_purchase", "1");
        } else {
            params.put("item", item);
            params.put("token", token);
        }
        if (SessionHolder.phoneNum == null) {
            SessionHolder.phoneNum = "";
        }
        params.put("operating_system", "android");
        params.put("phone_number", SessionHolder.phoneNum);
        // The device is identified by the platform's ANDROID_ID setting.
        params.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        CustomHttpClient.post(this, 1016, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                showProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String incomingString = new String(response);
                LogHelper.debug("check token response = " + incomingString);
                String error = "";
                try {
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    InputSource is = new InputSource(new StringReader(incomingString));
                    Document doc = dBuilder.parse(is);
                    Element rootElement = doc.getDocumentElement();
                    int status = XMLHelper.getAttributeInteger(rootElement, "response_status");
                    String msg = XMLHelper.getAttributeText(rootElement, "response_msg");

                    LogHelper.debug("registration response status = " + status);
                    if (msg != null && msg.length() > 0) {
                        error = msg;
                    } else {
                        // Success requires no message and status 1000; any other status gets the
                        // default error text.
                        if (status != 1000) {
                            error = getString(R.string.error_connection_default);
                        }
                    }
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    error = getString(R.string.error_connection_default);
                } catch (IOException e) {
                    e.printStackTrace();
                    error = getString(R.string.error_connection_default);
                } catch (SAXException e) {
                    e.printStackTrace();
                    error = getString(R.string.error_connection_default);
                } catch (Exception e) {
                    e.printStackTrace();
                    error = getString(R.string.error_connection_default);
                } finally {
                    hideProgress();
                    if (error != null && error.length() > 0) {
                        showConnectionErrorDialog(error);
                    } else {
                        // On success the token is saved under PURCHASED_TOKEN, even when it is "".
                        // A request without a user ID ends here, with nothing shown.
                        SharedPrefHelper.with(SubscribeActivity.this).addString("PURCHASED_TOKEN", token).save();
                        if (userId != null) {
                            //for downgrade
                            if (isAllowDowngrade) {
                                CustomAnalytics.trackSignUp(SubscribeActivity.this, true, selectedSubscriptionModel, isAllowDowngrade);
                                AlertDialog.Builder builder = new AlertDialog.Builder(SubscribeActivity.this);
                                builder
                                        .setTitle("")
                                        .setMessage("Your subscription has been updated.")
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.ok_text).toUpperCase(Locale.getDefault()),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {

                                                        UserModel user = UserModel.getUserProfile(SubscribeActivity.this);
                                                        if (user != null) {
                                                            user.setSubscribedItem(item);
                                                            user.saveUser(SubscribeActivity.this, user);
                                                        }
                                                        showProgress();

                                                        ConnectionHolder.connGetProfile(SubscribeActivity.this, new ConnectionCallBack() {
                                                            @Override
                                                            public void DidFinishLoad(ConnectionHolder.RESULT result, String error, Object json) {
                                                                ConnectionHolder.connCheckSetting(SubscribeActivity.this, new ConnectionCallBack() {
                                                                    @Override
                                                                    public void DidFinishLoad(ConnectionHolder.RESULT result, String error, Object json) {
                                                                        hideProgress();
                                                                        setResult(100);
                                                                        finishCTA();
                                                                    }
                                                                });
                                                            }
                                                        });

                                                    }
                                                });

                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                // Otherwise the renewal message is shown, and its OK restarts the
                                // app through closeApp.
                                showSuccessAlert(getString(R.string.renew_content));
                            }
                        }
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                hideProgress();
                // A failure shows a dialog only when the throwable has a cause; otherwise the
                // progress is just hidden.
                if (e != null && e.getCause() != null) {
                    showConnectionErrorDialog(getString(R.string.error_connection_default));
                }

            }
        });
    }


    @Override
    public void cancelCompleteLogin() {
        super.cancelCompleteLogin();
        // After a login flow is abandoned, SKU prices are merged again and the buttons redrawn.
        prepareIABButton();

    }

    private void showSuccessAlert(String msg) {
        try {
            if (msg == null) {
                msg = getString(R.string.error_connection_default);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The alert cannot be dismissed without its button, so OK is the only way out, and it
            // always restarts the app.
            builder
                    .setTitle("")
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(getString(android.R.string.ok).toUpperCase(Locale.getDefault()),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    closeApp();
                                }
                            }).setCancelable(false);

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {

        }
    }

    private void closeApp() {
        setResult(RESULT_CANCELED);
        // Restarts through the app's own launch intent; CLEAR_TOP brings an existing instance of
        // that activity to the top instead of adding a new one on top of this screen.
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
