/*
 * Runs the account sign-up form, which is also reused as a marketing-preference screen, and takes
 * the user from form entry through a chain of server posts. registerMember validates the form and
 * posts the registration. Its success calls connMemberSetting for the stay-updated choice, which
 * leads to connSetToken for member type and purchase token, and then to submitSuccess and
 * finishActivity. Social sign-in results arrive in loginSocialDidFinished: they either prefill the
 * form through socialUser and refreshView or go straight to the token step. Listeners write the
 * shared form state (myCalendar, countryCode and the validity and tooltip flags), and isInfoValid
 * reads it. In marketing-preference mode the registration post is skipped and the screen closes
 * after the settings post.
 */
package com.lanvivex.mutv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.androidquery.AQuery;
import com.gigya.android.sdk.network.GigyaError;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanvivex.mutv.activity.AccountLinkingActivity;
import com.lanvivex.mutv.activity.CustomActivity;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.PopUpLoginActivity;
import com.lanvivex.mutv.connection.CustomHttpClient;
import com.lanvivex.mutv.databinding.ActivitySsoSignupBinding;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.holder.SessionHolder;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.EditTextUtils;
import com.lanvivex.mutv.utils.GigyaHelper;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.lanvivex.mutv.utils.TextValidator;
import com.lanvivex.mutv.utils.XMLHelper;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Relies on inherited helpers that are not defined here: showProgress, hideProgress,
 * showErrorMessage, showAsPopup and the loginSocialDidFinished callback. The three posts keep one
 * progress indicator showing across the whole chain, and only an error or the final step hides it.
 */
public class SignUpActivity extends CustomActivity {

    AQuery aq;
    AlertDialog countryDialog;
    boolean isTablet;
    /**
     * Holds the chosen date of birth. It starts at the current moment, so every date picker opens
     * on today until a pick or a social birthday sets dateOfBirthValid.
     */
    Calendar myCalendar;
    /**
     * Maps each country display name back to its Locale, so a name chosen in the dialog can be
     * turned into an ISO code.
     */
    Map<String, Locale> countryCodeList;
    /**
     * Sorted country display names. Their positions match the dialog rows, so a row index can be
     * used directly as a list index.
     */
    List<String> countryArrayList;
    /**
     * ISO country code sent as "country". onCreate replaces it with the saved code or "GB", and a
     * pick in the country dialog replaces it again.
     */
    String countryCode = "";
    String facebookID = null;
    private String memberID = "-1";
    /**
     * Purchase item id from the intent extras. connSetToken sends it only when both it and token
     * are non-empty.
     */
    String itemId = "";
    /**
     * Purchase token from the intent extras. connSetToken stores it under "PURCHASED_TOKEN" once
     * the member type has been updated.
     */
    String token = "";

    /**
     * Extra keys read in onCreate. Callers must use these constants for the screen to pick up its
     * mode.
     */
    public static final String ALLOW_BACK_TAG = "allowBackTag";
    public static final String SOCIAL_USER_TAG = "socialUserTag";
    public static final String UPDATE_MARKETING_PREFERENCE = "updateMarketingPreference";
    public static final String FORCE_MARKETING_PREFERENCE = "forceMarketingPreference";

    /**
     * Set from ALLOW_BACK_TAG and shows the in-screen back button. The hardware back key is
     * handled separately in onKeyDown.
     */
    boolean allowBack = false;
    /**
     * Profile from a social login. When it is non-null, the email is locked, the password fields
     * are hidden and the password checks are skipped.
     */
    UserModel socialUser = null;
    /**
     * Marketing-preference mode: validation and the registration post are skipped, and the
     * settings post ends the screen with RESULT_OK.
     */
    boolean forMarketingPreference = false;
    /**
     * In marketing mode, suppresses the back button so the user must confirm a choice.
     */
    boolean forceMarketingSelect = false;

    private ActivitySsoSignupBinding mainBinding;
    /**
     * Set by the password text watcher and read by isInfoValid when there is no socialUser.
     */
    private Boolean passwordValid = false;
    /**
     * Recomputed whenever either password field changes, because a match depends on both.
     */
    private Boolean confirmPasswordValid = false;
    /**
     * Becomes true only once a date has come from the picker or from the social profile birthday.
     * Until then isInfoValid rejects the form.
     */
    private boolean dateOfBirthValid = false;
    /**
     * The tooltip flags work as pairs. onUserInteraction closes an open tooltip and sets the
     * matching block flag, so the tap that closed it cannot reopen it.
     */
    private boolean isEmailTooltipClosed = true;
    private boolean isDobTooltipClosed = true;
    private boolean blockEmailTooltipClickListener = false;
    private boolean blockDobTooltipClickListener = false;
    /**
     * Becomes true the first time the email field gains focus. Until then
     * checkEmailPasswordValidity leaves the untouched field unmarked.
     */
    private boolean emailPressed = false;


    /**
     * Handles the return from the login and account-linking screens that this class starts with
     * request code 8.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, or with another request code, are ignored, and the form
        // stays as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 8) {
                if (data != null) {
                    // A missing extra reads as 0, so a plain OK result carries on to the token
                    // step.
                    final int errorCode = data.getIntExtra("PENDING_REGISTER_ERROR_CODE_TAG", 0);
                    if (errorCode > 0) {
                        LogHelper.debug("linking error! " + errorCode);
                        return;
                    }
                }

                // The progress indicator is shown before connSetToken, whose callbacks are
                // responsible for hiding it.
                showProgress();
                connSetToken();
            }
        }
    }

    /**
     * Builds the country chooser dialog and sets the initial text of the country field.
     */
    private void setupCountry() {
        //settting up country spinner
        String[] isoCountryCodes = Locale.getISOCountries();
        countryArrayList = new ArrayList<String>();
        countryCodeList = new HashMap<String, Locale>();

        for (int i = 0; i < isoCountryCodes.length; i++) {
            // The language part is left empty, so getDisplayCountry gives the country name in the
            // device's default language. That name is used both as the list entry and as the map
            // key.
            Locale locale = new Locale("", isoCountryCodes[i]);

            countryArrayList.add(locale.getDisplayCountry());
            // The map is keyed by display name, so a later code whose name matches an earlier one
            // replaces that entry.
            countryCodeList.put(locale.getDisplayCountry(), locale);
        }

        // Sorting the names, case-insensitively, does not disturb the lookup, because the map uses
        // names rather than positions.
        Collections.sort(this.countryArrayList, new Comparator<String>() {
            @Override
            public int compare(final String lhs, final String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });

        ArrayAdapter<String> countryAdapter= new ArrayAdapter<String>(this, R.layout.pop_list_item_timezone, this.countryArrayList);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.country_spinner_header)
                .setAdapter(countryAdapter, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {

                        // which is the row index in an adapter backed by countryArrayList. The
                        // name at that index leads through the map to a Locale, and getCountry
                        // returns its ISO code.
                        countryCode = countryCodeList.get(countryArrayList.get(which)).getCountry();
                        mainBinding.countrySpinnerContainer.editText.setText(countryArrayList.get(which));
                    }
                });
        countryDialog = builder.create();

        // Only the displayed text comes from the saved code here. The countryCode field itself is
        // set in onCreate.
        final String userCountryCode = SharedPrefHelper.with(this).getString("COUNTRY_SAVE", "");
        if (userCountryCode != null && userCountryCode.length() > 0) {
            final Locale locale = new Locale("", userCountryCode);
            mainBinding.countrySpinnerContainer.editText.setText(locale.getDisplayCountry());
        } else {
            // isInfoValid compares the field text against this hint string to detect that no
            // country was chosen.
            mainBinding.countrySpinnerContainer.editText.setText(getResources().getString(R.string.country_spinner_hint));
        }
    }

    /**
     * The setup order matters: the intent extras are read first, then views and listeners are
     * built, then the mode changes are applied, and refreshView runs last.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTablet = getResources().getBoolean(R.bool.isTabletLand);

        // setTheme has to run before setContentView so that the inflated views pick up the phone
        // style.
        if (!isTablet) {
            setTheme(R.style.MyStyle);
        }
        mainBinding = DataBindingUtil.setContentView(this, R.layout.activity_sso_signup);

        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // On tablets the screen is shown through the inherited popup helper instead of being
            // locked to portrait.
            showAsPopup(this);
        }

        // With nothing saved, countryCode becomes "GB" while setupCountry shows the hint.
        // isInfoValid therefore still asks for an explicit pick.
        countryCode = SharedPrefHelper.with(this).getString("COUNTRY_SAVE", "GB");

        aq = new AQuery(this);

        myCalendar = Calendar.getInstance();

        // The window resizes when the keyboard opens, so lower fields can still be reached.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            token = bundle.getString("token", "");
            itemId = bundle.getString("itemId", "");

            forMarketingPreference = bundle.getBoolean(UPDATE_MARKETING_PREFERENCE, false);
            forceMarketingSelect = bundle.getBoolean(FORCE_MARKETING_PREFERENCE, false);
            allowBack = bundle.getBoolean(ALLOW_BACK_TAG, false);

            // A social profile without an email is dropped, and the form then behaves as a plain
            // email-and-password sign-up.
            socialUser = (UserModel) bundle.getSerializable(SOCIAL_USER_TAG);
            if (socialUser != null) {
                if (socialUser.getEmail() == null || socialUser.getEmail().length() == 0) {
                    socialUser = null;
                }
            }
        }

        // initViews hides backBtn. addBackButton must therefore run after it, or the button would
        // be hidden again.
        setupCountry();
        initViews();
        setEventListeners();

        if (allowBack) {
            addBackButton();
        }

        // Marketing mode hides the date-of-birth inputs and relabels the button. registerMember
        // skips validation in this mode, so the hidden fields are never checked.
        if (forMarketingPreference) {
            if (!forceMarketingSelect) {
                addBackButton();
            }
            mainBinding.topbarTitle.setText(getString(R.string.preference_centre));
            mainBinding.nonePreferenceCentreContainer.setVisibility(View.GONE);
            mainBinding.dateOfBirthHeader.setVisibility(View.GONE);
            mainBinding.dobMoreInfoBtn.setVisibility(View.GONE);
            mainBinding.dobSpinnerContainer.setVisibility(View.GONE);
            mainBinding.signUpButton.buttonText.setText(getString(R.string.ok_text).toUpperCase());
        } else {
            CustomAnalytics.trackScreen(this, "Create account");
        }

        // Runs after initViews, so social prefill overwrites the placeholder texts, such as the
        // date hints, that initViews set.
        refreshView();
    }

    /**
     * Applies socialUser to the form. When socialUser is null nothing changes, so calling this is
     * harmless.
     */
    private void refreshView() {
        if (socialUser != null) {
            mainBinding.topLoginContainer.setVisibility(View.GONE);

            // The email is locked to the social value because registerMember sends
            // socialUser.getEmail() and ignores this field for social users.
            mainBinding.layoutEdittextEmail.edittextEmail.setEnabled(false);
            mainBinding.layoutEdittextEmail.edittextEmail.setTextColor(ContextCompat.getColor(this, R.color.videoInfoGray));
            mainBinding.layoutEdittextEmail.edittextEmail.setText(socialUser.getEmail());

            mainBinding.editTextFirstName.edittext.setText(socialUser.getFirstName());
            mainBinding.editTextSurname.edittext.setText(socialUser.getLastName());

            // The password inputs are hidden because registerMember sends no password when
            // socialUser is set.
            mainBinding.layoutEdittextPassword.layoutEdittextPasswordContainer.setVisibility(View.GONE);
            mainBinding.editTextConfirmPassword.layoutEdittextPasswordContainer.setVisibility(View.GONE);

            // The birthday is read as day/month/year separated by "/". For example, parts "05",
            // "03" and a year set DAY_OF_MONTH 5 and MONTH index 2. Values of 7 characters or
            // fewer, or with fewer than three parts, leave the date unset.
            if (socialUser.getBirthday() != null && socialUser.getBirthday().length() > 7) {
                final String[] birthdayArray = socialUser.getBirthday().split("/");
                if (birthdayArray.length >= 3) {
                    myCalendar.set(Calendar.YEAR, Integer.parseInt(birthdayArray[2]));
                    myCalendar.set(Calendar.MONTH, Integer.parseInt(birthdayArray[1]) - 1);
                    myCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(birthdayArray[0]));

                    dateOfBirthValid = true;

                    updatedLabel();

                }
            }
        }
    }

    /**
     * Shows the back button and sets it to close only this screen.
     */
    private void addBackButton() {
        mainBinding.backBtn.setVisibility(View.VISIBLE);
        mainBinding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the static texts and the initial visibility of the form, before any listener runs.
     */
    private void initViews() {

        mainBinding.backBtn.setVisibility(View.GONE);

        mainBinding.layoutFbBtn.fbBtnText.setText(getString(R.string.sign_up_fb_text));
        mainBinding.layoutGoogleBtn.googleBtnText.setText(getString(R.string.sign_up_google_text));
        mainBinding.layoutAppleBtn.appleBtnText.setText(getString(R.string.sign_up_apple_text));
        mainBinding.layoutAppleBtn.appleBtn.setVisibility(View.VISIBLE);

        mainBinding.editTextFirstName.headerText.setText(R.string.firstname);
        mainBinding.editTextSurname.headerText.setText(R.string.surname);
        mainBinding.layoutEdittextEmail.headerText.setText(R.string.email_header);

        mainBinding.editTextConfirmPassword.headerPassword.setText(R.string.confirm_password);

        mainBinding.signUpButton.buttonText.setText(R.string.sign_up_btn);

        mainBinding.dobMoreInfoMsg.tooltipMsg.setText(getString(R.string.dob_more_info_msg));
        mainBinding.emailMoreInfoMsg.tooltipMsg.setText(getString(R.string.email_more_info_msg));

        // All password requirement markers start in their red state until the password is edited.
        mainBinding.layoutEdittextPassword.pwdCompleteRequirements.setVisibility(View.VISIBLE );
        // The confirm field has no toggle of its own, because the main field's toggle switches
        // both fields.
        mainBinding.editTextConfirmPassword.showPasswordBtn.setVisibility(View.GONE );

        mainBinding.layoutEdittextPassword.oneLowercaseRed.setVisibility(View.VISIBLE );
        mainBinding.layoutEdittextPassword.oneUppercaseRed.setVisibility(View.VISIBLE );
        mainBinding.layoutEdittextPassword.oneNumberRed.setVisibility(View.VISIBLE );
        mainBinding.layoutEdittextPassword.oneSpecialCharRed.setVisibility(View.VISIBLE );
        mainBinding.layoutEdittextPassword.min8Red.setVisibility(View.VISIBLE );

        // The text must be long enough for both span ranges below, or setSpan throws.
        final SpannableString haveAccTxt = new SpannableString(getString(R.string.have_an_account_text));
        final ClickableSpan logIn = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                final Intent popUpLoginIntent = new Intent(SignUpActivity.this, PopUpLoginActivity.class);
                popUpLoginIntent.putExtra("updateTokenFromSignUp", true);
                // Request code 8 brings the result back to onActivityResult, which then moves on
                // to the token step.
                startActivityForResult(popUpLoginIntent, 8);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        final ClickableSpan readMore = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.lanvivexURL)));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        // The offsets are character positions in have_an_account_text, with the end excluded. Any
        // change to that string's wording needs matching changes to these numbers.
        haveAccTxt.setSpan(logIn, 77, 83, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        haveAccTxt.setSpan(readMore, 47, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mainBinding.haveAccText.setText(haveAccTxt);
        // ClickableSpan only gets taps with LinkMovementMethod. The transparent highlight removes
        // the tap highlight from the text.
        mainBinding.haveAccText.setMovementMethod(LinkMovementMethod.getInstance());
        mainBinding.haveAccText.setHighlightColor(Color.TRANSPARENT);

        // Makes the links inside these two texts respond to taps.
        mainBinding.stayUpdatedText.setMovementMethod(LinkMovementMethod.getInstance());
        mainBinding.tncText.setMovementMethod(LinkMovementMethod.getInstance());

        // Placeholder texts stay until updatedLabel writes a real date.
        mainBinding.dateSpinnerContainer.editText.setText(getResources().getString(R.string.date_spinner_hint));
        mainBinding.monthSpinnerContainer.editText.setText(getResources().getString(R.string.month_spinner_hint));
        mainBinding.yearSpinnerContainer.editText.setText(getResources().getString(R.string.year_spinner_hint));

    }

    /**
     * Wires every input to the shared state fields and to the validation helpers.
     */
    private void setEventListeners() {

        mainBinding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each social button passes only a provider name string to GigyaHelper. The three handlers
        // differ in nothing else.
        mainBinding.layoutFbBtn.fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GigyaHelper.openWebSocial(SignUpActivity.this, "facebook");
            }
        });

        mainBinding.layoutGoogleBtn.googleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GigyaHelper.openWebSocial(SignUpActivity.this, "google");
            }
        });

        mainBinding.layoutAppleBtn.appleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GigyaHelper.openWebSocial(SignUpActivity.this, "apple");
            }
        });

        //EMAIL EDIT TEXT
        mainBinding.layoutEdittextEmail.edittextEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus gain clears any earlier error. Focus loss runs the validation that marks
                // the field.
                if(hasFocus) {
                    emailPressed = true;
                    EditTextUtils.clearEmailValidation(SignUpActivity.this, mainBinding.layoutEdittextEmail);
                } else {
                    EditTextUtils.isEmailValid(SignUpActivity.this, mainBinding.layoutEdittextEmail);
                }
            }
        });

        mainBinding.layoutEdittextEmail.edittextEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    EditTextUtils.clearEmailValidation(SignUpActivity.this, mainBinding.layoutEdittextEmail);
                }
                // Clears the error styling on the first touch, even when the field already has
                // focus and no focus change fires.
                return false; // let the default touch handling continue
            }
        });

        //PASSWORD EDIT TEXT
        mainBinding.layoutEdittextPassword.showPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches both password fields to visible text together, then swaps which of the
                // two toggle buttons is shown.
                mainBinding.layoutEdittextPassword.editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mainBinding.layoutEdittextPassword.showPasswordBtn.setVisibility(View.GONE);
                mainBinding.layoutEdittextPassword.hidePasswordBtn.setVisibility(View.VISIBLE);
                mainBinding.editTextConfirmPassword.editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });

        mainBinding.layoutEdittextPassword.hidePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches both password fields back to masked text, the reverse of the show
                // handler.
                mainBinding.layoutEdittextPassword.editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mainBinding.layoutEdittextPassword.hidePasswordBtn.setVisibility(View.GONE);
                mainBinding.layoutEdittextPassword.showPasswordBtn.setVisibility(View.VISIBLE);
                mainBinding.editTextConfirmPassword.editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        mainBinding.layoutEdittextPassword.editTextPassword.addTextChangedListener(new TextValidator() {
            @Override
            public void validate(final TextView textView, final String text) {
                // The match flag is recomputed too, because editing the first password can break
                // or repair the match with the confirmation.
                passwordValid = EditTextUtils.isPasswordValid(SignUpActivity.this, mainBinding.layoutEdittextPassword);
                confirmPasswordValid = EditTextUtils.isPasswordMatch(SignUpActivity.this, mainBinding.layoutEdittextPassword, mainBinding.editTextConfirmPassword);
                }
        });


        //CONFIRM PASSWORD EDIT TEXT
        mainBinding.editTextConfirmPassword.editTextPassword.addTextChangedListener(new TextValidator() {
            @Override
            public void validate(final TextView textView, final String text) {
                // Editing the confirmation can affect only the match flag, so passwordValid is
                // left alone.
                confirmPasswordValid = EditTextUtils.isPasswordMatch(SignUpActivity.this, mainBinding.layoutEdittextPassword, mainBinding.editTextConfirmPassword);
            }
        });


        //COUNTRY SPINNER
        mainBinding.countrySpinnerContainer.materialSpinnerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the country dialog counts as leaving the email field, so the email is
                // checked if it was touched. The keyboard is hidden before the dialog appears.
                checkEmailPasswordValidity();
                hideKeyboard();
                countryDialog.show();
            }
        });


        //DATE PICKER SPINNER
        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored without
                // adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                dateOfBirthValid = true;

                // Refreshes the three date fields from myCalendar, then rechecks the email field.
                updatedLabel();
                checkEmailPasswordValidity();
            }

        };

        mainBinding.dateSpinnerContainer.materialSpinnerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three date fields open the same picker, seeded from myCalendar, so reopening
                // it shows the current choice.
                new DatePickerDialog(SignUpActivity.this, dateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        mainBinding.monthSpinnerContainer.materialSpinnerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SignUpActivity.this, dateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        mainBinding.yearSpinnerContainer.materialSpinnerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SignUpActivity.this, dateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        //EMAIL QUESTION TOOL TIP
        mainBinding.emailMoreInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true flag means onUserInteraction just closed this tooltip during the same
                // tap. The tap is then used up by clearing the flag instead of reopening the
                // tooltip.
                if (blockEmailTooltipClickListener) {
                    blockEmailTooltipClickListener = false;

                } else if (isEmailTooltipClosed) {
                    mainBinding.emailMoreInfoMsg.tooltipContainer.setVisibility(View.VISIBLE);
                    isEmailTooltipClosed = false;
                }

            }
        });

        //DOB QUESTION TOOL TIP
        mainBinding.dobMoreInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same close-then-block rule as the email tooltip, with its own flags.
                if (blockDobTooltipClickListener) {
                    blockDobTooltipClickListener = false;

                } else if (isDobTooltipClosed) {
                    mainBinding.dobMoreInfoMsg.tooltipContainer.setVisibility(View.VISIBLE);
                    isDobTooltipClosed = false;
                }

            }
        });


        //STAY-UPDATED
        mainBinding.stayUpdatedYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing either stay-updated option rechecks the email field if it was touched.
                checkEmailPasswordValidity();
            }
        });

        mainBinding.stayUpdatedNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkEmailPasswordValidity();
            }
        });


        //SIGN-UP BUTTON
        mainBinding.signUpButton.darkRedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the whole submit chain.
                registerMember();
            }
        });

    }


    /**
     * Despite its name, this checks only the email field, and only after the field has had focus
     * once.
     */
    private void checkEmailPasswordValidity() {
        if(emailPressed) {
            EditTextUtils.isEmailValid(SignUpActivity.this, mainBinding.layoutEdittextEmail);
        }

    }

    /**
     * The back key closes this activity together with the others below it in the same task, not
     * just this screen. Returning false stops further handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityCompat.finishAffinity(this);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Android calls this before dispatching each touch or key event. An open tooltip is therefore
     * closed before its button's click handler runs, and the block flag tells that handler to
     * ignore the tap.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        if (!isEmailTooltipClosed) {
            isEmailTooltipClosed = true;
            mainBinding.emailMoreInfoMsg.tooltipContainer.setVisibility(View.GONE);
            blockEmailTooltipClickListener = true;
        } else {
            // When the tooltip was already closed, the block is cleared, so the next button tap
            // opens it.
            blockEmailTooltipClickListener = false;
        }

        if (!isDobTooltipClosed) {
            isDobTooltipClosed = true;
            mainBinding.dobMoreInfoMsg.tooltipContainer.setVisibility(View.GONE);
            blockDobTooltipClickListener = true;
        } else {
            blockDobTooltipClickListener = false;
        }
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            View view = getCurrentFocus();
            getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Writes myCalendar into the three date fields. Locale.US keeps the digits ASCII, and a day of
     * 5 shows as "05".
     */
    private void updatedLabel() {
        SimpleDateFormat formatDate = new SimpleDateFormat("dd", Locale.US);
        SimpleDateFormat formatMonth = new SimpleDateFormat("MM", Locale.US);
        SimpleDateFormat formatYear = new SimpleDateFormat("yyyy", Locale.US);

        mainBinding.dateSpinnerContainer.editText.setText(formatDate.format(myCalendar.getTime()));
        mainBinding.monthSpinnerContainer.editText.setText(formatMonth.format(myCalendar.getTime()));
        mainBinding.yearSpinnerContainer.editText.setText(formatYear.format(myCalendar.getTime()));

    }


    /**
     * Checks run in a fixed order, and the first failure shows its message and returns false.
     * Social users skip the email and password checks.
     */
    private boolean isInfoValid() {

        if (socialUser == null) {
            if (!EditTextUtils.isEmailValid(SignUpActivity.this, mainBinding.layoutEdittextEmail)) {
                showErrorMessage(getString(R.string.email_invalid_msg));
                return false;

            } else if (!passwordValid) {
                showErrorMessage(getString(R.string.error_password_requirement));
                return false;

            } else if (!confirmPasswordValid) {
                showErrorMessage(getString(R.string.error_invalid_match_password));
                return false;

            }
        }

        if (mainBinding.editTextFirstName.edittext.getText().toString().trim().isEmpty()) {
            showErrorMessage(getString(R.string.error_missing_firstname));
            return false;
        } else if (mainBinding.editTextSurname.edittext.getText().toString().trim().isEmpty()) {
            showErrorMessage(getString(R.string.error_missing_surname));
            return false;
        } else if (mainBinding.countrySpinnerContainer.editText.getText().toString().equals(getString(R.string.country_spinner_hint))) {
            showErrorMessage(getString(R.string.error_missing_country));
            return false;
        } else if (!dateOfBirthValid) {
            showErrorMessage(getString(R.string.error_missing_dob));
            return false;
        } else if (isUserUnder13(myCalendar)) { // check if entered date of birth is less than 13 years old
            showErrorMessage(getString(R.string.under_13_alert_message));
            return false;

        } else if (!(mainBinding.stayUpdatedYes.isChecked() || mainBinding.stayUpdatedNo.isChecked())) {
            showErrorMessage(getString(R.string.error_missing_stay_updated));
            return false;
        }

        return true;
    }

    /**
     * The cutoff is the current moment minus 13 years. A birth time equal to the cutoff or later
     * returns true, so someone turning 13 later today is still rejected.
     */
    private boolean isUserUnder13(Calendar calendarValue) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -13);
        long value13 = ( calendar.getTimeInMillis() );
        if(calendarValue.getTimeInMillis() >= value13) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds and sends the registration request. In marketing-preference mode it goes straight to
     * connMemberSetting.
     */
    private void registerMember() {

        final String country = countryCode;
        String email = mainBinding.layoutEdittextEmail.edittextEmail.getText().toString();
        String password = mainBinding.layoutEdittextPassword.editTextPassword.getText().toString();
        // The month is shifted from zero-based, and day and month are zero-padded. A MONTH of 0
        // and a DAY_OF_MONTH of 5 end in "-01-05".
        final String date = myCalendar.get(Calendar.YEAR) + "-" + String.format("%02d", myCalendar.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", myCalendar.get(Calendar.DAY_OF_MONTH));

        if (!forMarketingPreference) {
            if (!isInfoValid()) {
                return;
            }
        }

        if (!forMarketingPreference) {
            if (socialUser == null) {
                // Email must match the ConstantHolder pattern. The message is error_email_format
                // when the platform pattern also fails, and error_email_empty when only the app
                // pattern rejects it.
                if (null == email || !ConstantHolder.EMAIL_ADDRESS.matcher(email).matches()) {
                    final int errorMessageID;
                    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        errorMessageID = R.string.error_email_format;
                    } else {
                        errorMessageID = R.string.error_email_empty;
                    }
                    showErrorMessage(errorMessageID);
                    return;
                } else if (null == password || password.trim().length() == 0) {
                    showErrorMessage(R.string.error_password);
                    return;
                } else if ((null != password && password.trim().length() > 0)
                        && (password.trim().length() < 8 || password.trim().length() > 20)) {
                    showErrorMessage(R.string.error_password_length);
                    return;
                }
            }


            if (null == date || date.trim().length() == 0) {
                showErrorMessage(R.string.error_dateofbirth);
                return;
            } else if (null == country || country.trim().length() == 0) {
                showErrorMessage(R.string.error_country);
                return;
            }
        }

        // The progress indicator stays on across the registration, settings and token posts, and
        // is hidden only on error or in the final step.
        showProgress();

        if (!forMarketingPreference) {
            final RequestParams params = new RequestParams();
            final UserModel user = UserModel.getUserProfile(this);
            // An existing local profile adds its id as "mid" to the registration.
            if (user != null) {
                params.put("mid", user.getUserID());
            }

            // A plain sign-up sends the typed email and password with "-" as name. A social
            // sign-up sends the social email and name together with the social token, uid and
            // provider.
            if (socialUser == null) {
                params.put("email", email);
                params.put("password", password);
                params.put("name", "-");
            } else {
                params.put("email", socialUser.getEmail());

                if (socialUser.getName() != null && socialUser.getName().length() > 0) {
                    params.put("name", socialUser.getName());
                } else {
                    params.put("name", "-");
                }
                params.put("regToken", socialUser.getGigyaToken());
                params.put("uid", socialUser.getGigyaUID());
                params.put("sns_type", socialUser.getGigyaProvider());
            }

            final String firstname = mainBinding.editTextFirstName.edittext.getText().toString();
            if (firstname != null && firstname.trim().length() > 0) {
                params.put("first_name", firstname);
            }

            final String lastname = mainBinding.editTextSurname.edittext.getText().toString();
            if (lastname != null && lastname.trim().length() > 0) {
                params.put("last_name", lastname);
            }


            final String birthDate;
            if (date != null && date.trim().length() > 0) {
                birthDate = myCalendar.get(Calendar.YEAR) + "-" + String.format("%02d", myCalendar.get(Calendar.MONTH) + 1) + "-" + String.format("%02d", myCalendar.get(Calendar.DAY_OF_MONTH));
                params.put("dob", birthDate);
            }

            params.put("country", country);
            params.put("operator", "");
            // Device and app details follow. "registration_id" falls back to an empty string when
            // no value has been saved.
            params.put("device_id", Secure.getString(getContentResolver(), Secure.ANDROID_ID));
            params.put("operating_system", "android");
            params.put("registration_id", SharedPrefHelper.with(this).getString("c2dm_registerid", ""));
            params.put("brand", android.os.Build.BRAND);
            params.put("model", android.os.Build.MODEL);
            params.put("os_version", android.os.Build.VERSION.SDK_INT);
            // If the package lookup fails, app_version is sent as an empty string.
            String appVer = "";
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                appVer = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            params.put("app_version", appVer);
            params.put("partner_profile", SessionHolder.partner.getId());

            CustomHttpClient.post(SignUpActivity.this, CustomHttpClient.CONN_MEMBER_REGISTER, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                    String errorMessage = "";

                    // The body is decoded with the platform default charset and parsed as XML.
                    // Status and message are attributes of the root element.
                    final String xmlContent = new String(responseBody);

                    LogHelper.debug("[CONN_MEMBER_REGISTER] response " + xmlContent);

                    try {
                        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        final DocumentBuilder db = dbf.newDocumentBuilder();
                        final InputSource is = new InputSource();
                        is.setCharacterStream(new StringReader(xmlContent));
                        final Document doc = db.parse(is);
                        final Element main = doc.getDocumentElement();

                        final int status = XMLHelper.getAttributeInteger(main, "response_status");
                        final String responseMessage = XMLHelper.getAttributeText(main, "response_msg");

                        // Success needs three things: an empty response_msg, STATUS_SUCCESS and a
                        // non-empty "mid". Any other combination with no message falls back to the
                        // default connection error.
                        if (responseMessage == null || responseMessage.length() <= 0) {
                            if (status == CustomHttpClient.STATUS_SUCCESS) {

                                final String mid = XMLHelper.getAttributeText(main, "mid");
                                LogHelper.debug("registration received mid is " + mid);

                                final String regToken = XMLHelper.getAttributeText(main, "token");
                                LogHelper.debug("registration received token: " + (regToken != null && regToken.length() > 0));

                                final String[] codeAndExpire = XMLHelper.parseProfileIntoSession(main);

                                if (mid != null && mid.length() > 0) {
                                    // The profile must be saved first, because getUserProfile
                                    // reads back what saveProfileInfo stored.
                                    ConstantHelper.saveProfileInfo(SignUpActivity.this, mid, codeAndExpire);

                                    final UserModel user = UserModel.getUserProfile(SignUpActivity.this);
                                    if (user != null) {
                                        user.setGigyaToken(regToken);

                                        // The returned token is also kept under its own preference
                                        // key, apart from the saved user.
                                        SharedPrefHelper.with(SignUpActivity.this).addString("GIGIYA_ID_TOKEN_COPY", regToken).save();

                                        // Social provider details are carried from socialUser into
                                        // the saved profile.
                                        if (socialUser != null) {
                                            user.setGigyaProvider(socialUser.getGigyaProvider());
                                            user.setGigyaUID(socialUser.getGigyaUID());
                                            user.setProfileImageURL(socialUser.getProfileImageURL());
                                        }

                                        UserModel.saveUser(SignUpActivity.this, user);
                                    }

                                    // The progress indicator stays up, because the next post
                                    // continues the chain.
                                    connMemberSetting(); // update Marketing Preference
                                } else {
                                    errorMessage = getString(R.string.error_connection_default);
                                }
                            } else {
                                errorMessage = getString(R.string.error_connection_default);
                            }
                        } else {
                            // For status 1119 the server message is shown in a dialog whose login
                            // button opens the login screen with request code 8, and the result
                            // continues in onActivityResult.
                            if (status == 1119) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
                                builder.setMessage(responseMessage);
                                builder.setCancelable(true);
                                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                builder.setPositiveButton(getResources().getString(R.string.login_text), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                        final Intent popUpLoginIntent = new Intent(SignUpActivity.this, PopUpLoginActivity.class);
                                        popUpLoginIntent.putExtra("updateTokenFromSignUp", true);
                                        startActivityForResult(popUpLoginIntent, 8);

                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();


                            } else if (status == CustomHttpClient.STATUS_REGISTER_MEMBER_EXIST) {
                                showErrorMessage(responseMessage);
                            }
                            else if (status == 1004 || status == 1016 || status == 1027 || status == 1028 || status == 1029 || status == 1041 || status == 1050) {
                                showErrorMessage(responseMessage);
                            } else {
                                showErrorMessage(responseMessage);
                            }

                            // The message path hides progress here, because errorMessage stays
                            // empty and the check below does not run.
                            hideProgress();
                        }
                    } catch (final ParserConfigurationException ex) {
                        ex.printStackTrace();
                        errorMessage = getString(R.string.error_connection_default);
                    } catch (final IOException ex) {
                        ex.printStackTrace();
                        errorMessage = getString(R.string.error_connection_default);
                    } catch (final SAXException ex) {
                        ex.printStackTrace();
                        errorMessage = getString(R.string.error_connection_default);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                        errorMessage = getString(R.string.error_connection_default);
                    }

                    if (errorMessage != null && errorMessage.length() > 0) {
                        showErrorMessage(errorMessage);
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                    hideProgress();
                    showErrorMessage(getString(R.string.error_connection_default));
                }
            });
        } else {
            connMemberSetting();
        }
    }

    /**
     * Posts the stay-updated choice. Registration success leads here, and marketing-preference
     * mode calls it directly.
     */
    private void connMemberSetting() {

        final RequestParams params = new RequestParams();
        final UserModel user = UserModel.getUserProfile(this);
        if (user != null) {
            params.put("mid", user.getUserID());
        }
        params.put("device_id", Secure.getString(getContentResolver(), Secure.ANDROID_ID));

        boolean marketing = mainBinding.stayUpdatedYes.isChecked();
        LogHelper.debug("marketing push = " + marketing);
        // The choice is sent as "1" or "0" and depends only on the yes option, so a checked "no"
        // and no choice both send "0".
        params.put("marketing_push2", (marketing) ? "1" : "0");

        // partner always ends up equal to marketing.
        boolean partner = false;
        if (marketing) {
            partner = true;
        }
        params.put("partner_push", (partner) ? "1" : "0");

        // The preferences are stored locally before the request is sent, so they are saved
        // whatever the server replies.
        SharedPrefHelper.with(this).addBoolean("N_MARKETING", marketing).addBoolean("N_PARTNER", partner).addBoolean("MARKETING_PREFERENCE_SHOW", true).save();

        CustomHttpClient.post(this, CustomHttpClient.CONN_SETTING_UPDATE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {

                String errorMessage = "";
                final String xmlContent = new String(responseBody);
                LogHelper.debug(xmlContent);

                LogHelper.debug("[CONN_SETTING_UPDATE] response " + xmlContent);

                try {
                    final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    final DocumentBuilder db = dbf.newDocumentBuilder();
                    final InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(xmlContent));
                    final Document doc = db.parse(is);
                    final Element main = doc.getDocumentElement();

                    final int status = XMLHelper.getAttributeInteger(main, "response_status");
                    // errorMessage holds the server message. A non-empty value is shown unchanged
                    // in the finally block.
                    errorMessage = XMLHelper.getAttributeText(main, "response_msg");

                    LogHelper.debug("registration response status = " + status);

                    if (errorMessage == null || errorMessage.length() <= 0) {
                        if (status == CustomHttpClient.STATUS_SUCCESS) {
                            // Marketing mode returns RESULT_OK to the caller and ends the screen.
                            // Sign-up goes on to the token step.
                            if (forMarketingPreference) {
                                setResult(Activity.RESULT_OK, new Intent());
                                finish();
                            } else {
                                connSetToken();
                            }

                        } else {
                            errorMessage = getString(R.string.error_connection_default);
                        }
                    }
                } catch (final ParserConfigurationException ex) {
                    ex.printStackTrace();
                    errorMessage = getString(R.string.error_connection_default);
                } catch (final IOException ex) {
                    ex.printStackTrace();
                    errorMessage = getString(R.string.error_connection_default);
                } catch (final SAXException ex) {
                    ex.printStackTrace();
                    errorMessage = getString(R.string.error_connection_default);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    errorMessage = getString(R.string.error_connection_default);
                } finally {
                    // The finally block hides progress and shows the error in every failure case,
                    // including a server message.
                    if (errorMessage != null && errorMessage.length() > 0) {
                        hideProgress();

                        showErrorMessage(errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                hideProgress();
                showErrorMessage(getString(R.string.error_connection_default));
            }
        });
    }

    /**
     * Updates member type and purchase token for the signed-in member, then leads into
     * submitSuccess.
     */
    private void connSetToken() {
        final UserModel user = UserModel.getUserProfile(SignUpActivity.this);

        // An itemId of "testingid", matched ignoring case, sets member type 2 locally, stores the
        // token and skips the request.
        if (itemId != null && itemId.equalsIgnoreCase("testingid")) {
            if (user != null) {
                user.setMemberType(2);
                UserModel.saveUser(SignUpActivity.this, user);
            }

            SharedPrefHelper.with(SignUpActivity.this).addString("PURCHASED_TOKEN", token).save();
            submitSuccess();
            return;
        }

        final RequestParams params = new RequestParams();

        // The member id comes from the saved profile, which the earlier steps must already have
        // stored.
        params.put("mid", user.getUserID());

        // Item and token are sent only when both are non-null and non-empty. An itemId "x" with an
        // empty token sends neither.
        if (!(itemId == null || token == null || !(itemId.length() > 0 && token.length() > 0))) {
            params.put("item", itemId);
            params.put("token", token);
        }
        params.put("device_id", Secure.getString(getContentResolver(), Secure.ANDROID_ID));
        params.put("operating_system", "android");

        // Member type "2" and from_purchase "1" are sent with every request, whether or not there
        // is a purchase.
        params.put("member_type", "2");
        params.put("from_purchase", "1");

        CustomHttpClient.post(SignUpActivity.this, 1016, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String errorMessage = null;
                final String xmlContent = new String(responseBody);

                LogHelper.debug("[CONN_UPDATE_PURHCASE_TOKEN] response " + xmlContent);

                try {
                    final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    final DocumentBuilder db = dbf.newDocumentBuilder();
                    final InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(xmlContent));
                    final Document doc = db.parse(is);
                    final Element main = doc.getDocumentElement();

                    final int status = XMLHelper.getAttributeInteger(main, "response_status");
                    errorMessage = XMLHelper.getAttributeText(main, "response_msg");

                    // The member type in the reply replaces the stored one on success.
                    final int memberType = XMLHelper.getAttributeInteger(main, "member_type");
                    LogHelper.debug("member type = " + memberType);

                    LogHelper.debug("registration response status = " + status);

                    if (errorMessage == null || errorMessage.length() <= 0) {
                        // Only a status of 1000 with no message counts as success.
                        if (status == 1000) {

                            UserModel userProfile = UserModel.getUserProfile(SignUpActivity.this);

                            userProfile.setMemberType(memberType);  // new UserTier assigned.
                            UserModel.saveUser(SignUpActivity.this, userProfile);

                            SharedPrefHelper.with(SignUpActivity.this).addString("PURCHASED_TOKEN", token).save();
                        } else {
                            errorMessage = getString(R.string.error_connection_default);
                        }
                    }
                } catch (final ParserConfigurationException ex) {
                    ex.printStackTrace();
                    errorMessage = getString(R.string.error_connection_default);
                } catch (final IOException ex) {
                    ex.printStackTrace();
                    errorMessage = getString(R.string.error_connection_default);
                } catch (final SAXException ex) {
                    ex.printStackTrace();
                    errorMessage = getString(R.string.error_connection_default);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    errorMessage = getString(R.string.error_connection_default);
                } finally {
                    // Progress is hidden either way. An error message is shown if one was set, and
                    // otherwise submitSuccess runs.
                    hideProgress();
                    if (errorMessage != null && errorMessage.length() > 0) {
                        showErrorMessage(errorMessage);

                    } else {
                        submitSuccess();

                    }
                }
                hideProgress();
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                // A transport failure stops the chain here, and no success dialog is shown.
                hideProgress();
                showErrorMessage(getString(R.string.error_connection_default));
            }
        });
    }

    /**
     * Shows the final confirmation dialog. Its OK button is the only way forward.
     */
    private void submitSuccess() {
        hideProgress();


        // Clears the analytics user identifier.
        CustomAnalytics.setIdentifier(this, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.alert_custom_splash_tnc, null);
        builder.setView(dialogView);

        final TextView title = dialogView.findViewById(R.id.tncSplashTitle);
        title.setText(R.string.sign_up_success_popup_title);

        final TextView message = dialogView.findViewById(R.id.tncSplash);

        // The preference link is built from the email field's text, which refreshView filled in
        // for social users, so both paths have an email.
        final Spanned content = Html.fromHtml("Remember you can change your preferences at any time in your <a href=\"" + ConstantHelper.getMarketingPreferenceLink(this, mainBinding.layoutEdittextEmail.edittextEmail.getText().toString()) + "\">Preference Centre</a>.<br /><br />You can also change your preferences by following the links in marketing emails that we send to you.");
        LogHelper.debug("message = " + content.toString());
        message.setText(content);
        message.setMovementMethod(LinkMovementMethod.getInstance());


        // The dialog cannot be cancelled, so finishActivity runs only from the OK button.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finishActivity();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Opens MainActivity with CHECK_PROFILE set, then closes this screen.
     */
    private void finishActivity() {
        final Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
        intent.putExtra("CHECK_PROFILE", true);
        startActivity(intent);

        // Only a social sign-up reports RESULT_FINISH_ACTIVITY back to the screen that started
        // this one.
        if (socialUser != null) {
            setResult(RESULT_FINISH_ACTIVITY);
        }

        finish();
    }


    /**
     * Handles the outcome of a social sign-in. A success skips the form and goes straight to the
     * profile fetch and the token step.
     */
    @Override
    public void loginSocialDidFinished(boolean isSuccess, String from, UserModel user, GigyaError error) {
        LogHelper.debug("social sign continue");
        if (isSuccess) {
            showProgress();

            // Social details are saved before the profile fetch, and connSetToken later reads the
            // stored profile for "mid".
            UserModel.saveGigyaInfo(this, user);
            LogHelper.debug("social signup success");

            // fetch the user profile, then update the purchase token
            ConnectionHolder.connGetProfile(this, new ConnectionCallBack() {
                @Override
                public void DidFinishLoad(ConnectionHolder.RESULT result, String errorMessage, Object object) {
                    // A failed profile fetch stops the chain and shows the message returned with
                    // it.
                    if (result == ConnectionHolder.RESULT.FAILED) {
                        hideProgress();
                        showErrorMessage(errorMessage);
                        return;
                    }
                    connSetToken();
                }
            });
        } else {
            LogHelper.debug("social signup failed");
            hideProgress();

                // The fall-through cases share one handler each.
                switch (error.getErrorCode()) {
                    case 200000:
                        // cancel or dismiss.
                    case 200001:
                        // cancel or dismiss.
                        LogHelper.debug("cancel social");
                        break;
                    case 200010:
                        // pending registration.
                    case 403043:
                        // pending registration.
                        LogHelper.debug("social login link account");
                        // The linking screen receives the social user and uses request code 8, so
                        // its result is handled in onActivityResult.
                        final Intent intent = new Intent(SignUpActivity.this, AccountLinkingActivity.class);
                        intent.putExtra("updateTokenFromSignUp", true);
                        intent.putExtra(SOCIAL_USER_TAG, user);
                        startActivityForResult(intent, 8);
                        break;
                    case 206001:
                        // complete form.
                        LogHelper.debug("social login complete form");

                        // The form is prefilled from the social profile. This path skips the email
                        // check that onCreate applies to socialUser.
                        socialUser = user;
                        refreshView();
                        break;
                    default:
                        // Other error codes show the error's localized message.
                        showErrorMessage(error.getLocalizedMessage());
                }

        }
    }

}
