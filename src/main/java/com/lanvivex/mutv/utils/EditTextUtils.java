/*
 * Validates password and email input fields and toggles their error styling. Each check shows a
 * red or green indicator per rule, swaps the field background between a red and a normal drawable,
 * and returns the result so callers can gate form submission. Every operation comes in two forms:
 * one works on a generated view binding, the other on an AQuery instance that finds the same views
 * by resource id. The checks only read the field text and set view visibility and backgrounds, so
 * they can be called again on each edit.
 */
package com.lanvivex.mutv.utils;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;

import com.androidquery.AQuery;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.databinding.LayoutEdittextEmailBinding;
import com.lanvivex.mutv.databinding.LayoutEdittextPasswordBinding;

public class EditTextUtils {
    /**
     * String.matches must match the whole input, so each pattern wraps its character class in .*
     * to accept the required character anywhere; for example "abc1" matches NUMBER_REGEX but "abc"
     * does not.
     */
    final private static String LOWER_CASE_REGEX = ".*[a-z].*";
    final private static String UPPER_CASE_REGEX = ".*[A-Z].*";
    final private static String NUMBER_REGEX = ".*\\d.*";
    /**
     * The accepted special characters are the ASCII punctuation listed in the class, so a password
     * whose only symbol is a space fails this rule.
     */
    final private static String SPECIAL_CHAR_REGEX = ".*[`~!@#$%^&*()\\-_=+\\\\|\\[{\\]};:'\",<.>/?].*";

    /**
     * Wires a show button and a hide button that swap the field between plain and masked text.
     * Each click hides the clicked button and shows the other, so after any click exactly one of
     * the pair is visible. Calling it again replaces the earlier listeners rather than adding to
     * them.
     */
    public static void setShowHidePasswordUtil(final LayoutEdittextPasswordBinding editTextPassword){
        editTextPassword.showPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HideReturnsTransformationMethod displays the characters as typed, which reveals
                // the password.
                editTextPassword.editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                editTextPassword.showPasswordBtn.setVisibility(View.GONE);
                editTextPassword.hidePasswordBtn.setVisibility(View.VISIBLE);
            }
        });

        editTextPassword.hidePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PasswordTransformationMethod masks the text again.
                editTextPassword.editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                editTextPassword.hidePasswordBtn.setVisibility(View.GONE);
                editTextPassword.showPasswordBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same toggle behaviour as the binding version. query.id(...) selects the view that the
     * following call acts on, so every step re-selects by id, and the query must be rooted at a
     * layout that contains these ids.
     */
    public static void setShowHidePasswordUtil(final AQuery query){
        query.id(R.id.show_password_btn).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query.id(R.id.edit_text_password).getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                query.id(R.id.show_password_btn).getView().setVisibility(View.GONE);
                query.id(R.id.hide_password_btn).getView().setVisibility(View.VISIBLE);
            }
        });

        query.id(R.id.hide_password_btn).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query.id(R.id.edit_text_password).getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                query.id(R.id.hide_password_btn).getView().setVisibility(View.GONE);
                query.id(R.id.show_password_btn).getView().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Checks five rules and updates every rule's indicator, then styles the field as a whole. For
     * example "Passw0rd!" has a lowercase letter, an uppercase letter, a digit, "!" and 9
     * characters, so all indicators turn green and the method returns true. "password" fails the
     * uppercase, number and special-character rules, so it returns false.
     */
    public static Boolean isPasswordValid(Context context, LayoutEdittextPasswordBinding editTextPassword){
        String password = editTextPassword.editTextPassword.getText().toString();
        // Each flag starts true and only its own failed check clears it.
        boolean hasLowerCase = true, hasUpperCase = true, hasNumber = true, hasSpecialChar = true, hasLength = true;
        // The checks are not chained with early returns, so all five red/green pairs reflect the
        // current text even after one rule has failed.
        if(!password.matches(LOWER_CASE_REGEX)){
            hasLowerCase = false;
            editTextPassword.oneLowercaseRed.setVisibility(View.VISIBLE);
            editTextPassword.oneLowercaseGreen.setVisibility(View.GONE);
        } else {
            editTextPassword.oneLowercaseRed.setVisibility(View.GONE);
            editTextPassword.oneLowercaseGreen.setVisibility(View.VISIBLE);
        }

        if(!password.matches(UPPER_CASE_REGEX)){
            hasUpperCase = false;
            editTextPassword.oneUppercaseRed.setVisibility(View.VISIBLE);
            editTextPassword.oneUppercaseGreen.setVisibility(View.GONE);
        } else {
            editTextPassword.oneUppercaseRed.setVisibility(View.GONE);
            editTextPassword.oneUppercaseGreen.setVisibility(View.VISIBLE);
        }

        if(!password.matches(NUMBER_REGEX)){
            hasNumber = false;
            editTextPassword.oneNumberRed.setVisibility(View.VISIBLE);
            editTextPassword.oneNumberGreen.setVisibility(View.GONE);
        } else {
            editTextPassword.oneNumberRed.setVisibility(View.GONE);
            editTextPassword.oneNumberGreen.setVisibility(View.VISIBLE);
        }

        if(!password.matches(SPECIAL_CHAR_REGEX)){
            hasSpecialChar = false;
            editTextPassword.oneSpecialCharRed.setVisibility(View.VISIBLE);
            editTextPassword.oneSpecialCharGreen.setVisibility(View.GONE);
        } else {
            editTextPassword.oneSpecialCharRed.setVisibility(View.GONE);
            editTextPassword.oneSpecialCharGreen.setVisibility(View.VISIBLE);
        }

        // The length counts chars, so an input of exactly 8 characters passes this rule.
        if(password.length() < 8){
            hasLength = false;
            editTextPassword.min8Red.setVisibility(View.VISIBLE);
            editTextPassword.min8Green.setVisibility(View.GONE);
        } else {
            editTextPassword.min8Red.setVisibility(View.GONE);
            editTextPassword.min8Green.setVisibility(View.VISIBLE);
        }

        // A single failed rule is enough to show the red background and invalid icon. Only when
        // all five pass is the normal state drawable restored and the success icon shown.
        if(!hasLowerCase || !hasUpperCase || !hasNumber || !hasSpecialChar || !hasLength){
            editTextPassword.editTextPassword.setBackground(context.getResources().getDrawable(R.drawable.custom_red_rounded_rectangle));
            editTextPassword.passwordInvalidIcon.setVisibility(View.VISIBLE);
            editTextPassword.pwdSuccessIcon.setVisibility(View.GONE);

            return false;
        } else {
            editTextPassword.editTextPassword.setBackground(context.getResources().getDrawable(R.drawable.custom_rounded_rectangle_edittext_states));
            editTextPassword.passwordInvalidIcon.setVisibility(View.GONE);
            editTextPassword.pwdSuccessIcon.setVisibility(View.VISIBLE);

            return true;
        }
    }

    /**
     * Mirrors the binding version step by step, but finds each indicator through its resource id.
     */
    public static Boolean isPasswordValid(Context context, AQuery query){
        String password = query.id(R.id.edit_text_password).getText().toString();
        boolean hasLowerCase = true, hasUpperCase = true, hasNumber = true, hasSpecialChar = true, hasLength = true;
        if(!password.matches(LOWER_CASE_REGEX)){
            hasLowerCase = false;
            query.id(R.id.one_lowercase_red).getView().setVisibility(View.VISIBLE);
            query.id(R.id.one_lowercase_green).getView().setVisibility(View.GONE);
        } else {
            query.id(R.id.one_lowercase_red).getView().setVisibility(View.GONE);
            query.id(R.id.one_lowercase_green).getView().setVisibility(View.VISIBLE);
        }

        if(!password.matches(UPPER_CASE_REGEX)){
            hasUpperCase = false;
            query.id(R.id.one_uppercase_red).getView().setVisibility(View.VISIBLE);
            query.id(R.id.one_uppercase_green).getView().setVisibility(View.GONE);
        } else {
            query.id(R.id.one_uppercase_red).getView().setVisibility(View.GONE);
            query.id(R.id.one_uppercase_green).getView().setVisibility(View.VISIBLE);
        }

        if(!password.matches(NUMBER_REGEX)){
            hasNumber = false;
            query.id(R.id.one_number_red).getView().setVisibility(View.VISIBLE);
            query.id(R.id.one_number_green).getView().setVisibility(View.GONE);
        } else {
            query.id(R.id.one_number_red).getView().setVisibility(View.GONE);
            query.id(R.id.one_number_green).getView().setVisibility(View.VISIBLE);
        }

        if(!password.matches(SPECIAL_CHAR_REGEX)){
            hasSpecialChar = false;
            query.id(R.id.one_special_char_red).getView().setVisibility(View.VISIBLE);
            query.id(R.id.one_special_char_green).getView().setVisibility(View.GONE);
        } else {
            query.id(R.id.one_special_char_red).getView().setVisibility(View.GONE);
            query.id(R.id.one_special_char_green).getView().setVisibility(View.VISIBLE);
        }

        // This uses the same 8-character minimum as the binding version.
        if(password.length() < 8){
            hasLength = false;
            query.id(R.id.min_8_red).getView().setVisibility(View.VISIBLE);
            query.id(R.id.min_8_green).getView().setVisibility(View.GONE);
        } else {
            query.id(R.id.min_8_red).getView().setVisibility(View.GONE);
            query.id(R.id.min_8_green).getView().setVisibility(View.VISIBLE);
        }

        if(!hasLowerCase || !hasUpperCase || !hasNumber || !hasSpecialChar || !hasLength){
            query.id(R.id.edit_text_password).getEditText().setBackground(context.getResources().getDrawable(R.drawable.custom_red_rounded_rectangle));
            query.id(R.id.password_invalid_icon).getImageView().setVisibility(View.VISIBLE);
            query.id(R.id.pwd_success_icon).getImageView().setVisibility(View.GONE);

            return false;
        } else {
            query.id(R.id.edit_text_password).getEditText().setBackground(context.getResources().getDrawable(R.drawable.custom_rounded_rectangle_edittext_states));
            query.id(R.id.password_invalid_icon).getImageView().setVisibility(View.GONE);
            query.id(R.id.pwd_success_icon).getImageView().setVisibility(View.VISIBLE);

            return true;
        }
    }

    /**
     * Only the confirmation field is restyled; the first field's styling is left to
     * isPasswordValid. An empty first password never matches, so two empty fields return false.
     */
    public static Boolean isPasswordMatch(Context context, LayoutEdittextPasswordBinding editTextPassword, LayoutEdittextPasswordBinding confirmEditTextPassword){
        String password = editTextPassword.editTextPassword.getText().toString();
        String confirmPassword = confirmEditTextPassword.editTextPassword.getText().toString();

        if(!password.isEmpty() && password.equals(confirmPassword)) {
            confirmEditTextPassword.editTextPassword.setBackground(context.getResources().getDrawable(R.drawable.custom_rounded_rectangle_edittext_states));
            confirmEditTextPassword.passwordInvalidIcon.setVisibility(View.GONE);
            confirmEditTextPassword.pwdSuccessIcon.setVisibility(View.VISIBLE);

            return true;
        } else {
            confirmEditTextPassword.editTextPassword.setBackground(context.getResources().getDrawable(R.drawable.custom_red_rounded_rectangle));
            confirmEditTextPassword.passwordInvalidIcon.setVisibility(View.VISIBLE);
            confirmEditTextPassword.pwdSuccessIcon.setVisibility(View.GONE);

            return false;
        }
    }

    /**
     * Both queries look up the same id, edit_text_password. They must therefore be rooted in two
     * different included layouts, or the field would be compared with itself.
     */
    public static Boolean isPasswordMatch(Context context, AQuery editTextQuery, AQuery confirmEditTextQuery){
        String password = editTextQuery.id(R.id.edit_text_password).getText().toString();
        String confirmPassword = confirmEditTextQuery.id(R.id.edit_text_password).getText().toString();

        if(!password.isEmpty() && password.equals(confirmPassword)) {
            confirmEditTextQuery.id(R.id.edit_text_password).getEditText().setBackground(context.getResources().getDrawable(R.drawable.custom_rounded_rectangle_edittext_states));
            confirmEditTextQuery.id(R.id.password_invalid_icon).getImageView().setVisibility(View.GONE);
            confirmEditTextQuery.id(R.id.pwd_success_icon).getImageView().setVisibility(View.VISIBLE);

            return true;
        } else {
            confirmEditTextQuery.id(R.id.edit_text_password).getEditText().setBackground(context.getResources().getDrawable(R.drawable.custom_red_rounded_rectangle));
            confirmEditTextQuery.id(R.id.password_invalid_icon).getImageView().setVisibility(View.VISIBLE);
            confirmEditTextQuery.id(R.id.pwd_success_icon).getImageView().setVisibility(View.GONE);

            return false;
        }
    }

    public static Boolean isEmailValid(Context context, LayoutEdittextEmailBinding editTextEmail) {
        // The text is not trimmed before matching, so leading or trailing spaces make
        // Patterns.EMAIL_ADDRESS reject it.
        String value = editTextEmail.edittextEmail.getText().toString();

        //check if text is valid to email
        if(!android.util.Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            editTextEmail.emailInvalidMsg.setVisibility(View.VISIBLE);
            editTextEmail.textInvalidIcon.setVisibility(View.VISIBLE);
            editTextEmail.edittextEmail.setBackground(context.getResources().getDrawable(R.drawable.custom_red_rounded_rectangle));
            return false;
        } else {
            editTextEmail.emailInvalidMsg.setVisibility(View.GONE);
            editTextEmail.textInvalidIcon.setVisibility(View.GONE);
            editTextEmail.edittextEmail.setBackground(context.getResources().getDrawable(R.drawable.custom_rounded_rectangle_edittext_states));
            return true;
        }
    }

    public static Boolean isEmailValid(Context context, AQuery editTextEmail) {
        // This is the AQuery form of the check above. It uses the same ids as
        // clearEmailValidation, so either can undo the other's styling.
        String value = editTextEmail.id(R.id.edittext_email).getText().toString();

        //check if text is valid to email
        if(!android.util.Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            editTextEmail.id(R.id.email_invalid_msg).getView().setVisibility(View.VISIBLE);
            editTextEmail.id(R.id.text_invalid_icon).getView().setVisibility(View.VISIBLE);
            editTextEmail.id(R.id.edittext_email).getEditText().setBackground(context.getResources().getDrawable(R.drawable.custom_red_rounded_rectangle));
            return false;
        } else {
            editTextEmail.id(R.id.email_invalid_msg).getView().setVisibility(View.GONE);
            editTextEmail.id(R.id.text_invalid_icon).getView().setVisibility(View.GONE);
            editTextEmail.id(R.id.edittext_email).getEditText().setBackground(context.getResources().getDrawable(R.drawable.custom_rounded_rectangle_edittext_states));
            return true;
        }
    }

    /**
     * The return value is inverted compared with the other checks: true means the field is empty
     * or whitespace only, and the error message is shown. Any non-blank text counts as acceptable
     * here, even if isEmailValid would reject it.
     */
    public static Boolean isEmailEmptyOrBlank(Context context, LayoutEdittextEmailBinding editTextEmail) {
        // Trimming makes input such as "   " count as empty.
        String value = editTextEmail.edittextEmail.getText().toString().trim();
        if (value.isEmpty()) {
            editTextEmail.emailInvalidMsg.setVisibility(View.VISIBLE);
            editTextEmail.textInvalidIcon.setVisibility(View.VISIBLE);
            editTextEmail.edittextEmail.setBackground(context.getResources().getDrawable(R.drawable.custom_red_rounded_rectangle));
            return true;
        } else {
            editTextEmail.emailInvalidMsg.setVisibility(View.GONE);
            editTextEmail.textInvalidIcon.setVisibility(View.GONE);
            editTextEmail.edittextEmail.setBackground(context.getResources().getDrawable(R.drawable.custom_rounded_rectangle_edittext_states));
            return false;
        }
    }

    public static Boolean isEmailEmptyOrBlank(Context context, AQuery editTextEmail) {
        String value = editTextEmail.id(R.id.edittext_email).getText().toString().trim();
        if (value.isEmpty()) {
            editTextEmail.id(R.id.email_invalid_msg).getView().setVisibility(View.VISIBLE);
            editTextEmail.id(R.id.text_invalid_icon).getView().setVisibility(View.VISIBLE);
            editTextEmail.id(R.id.edittext_email).getEditText().setBackground(context.getResources().getDrawable(R.drawable.custom_red_rounded_rectangle));
            return true;
        } else {
            editTextEmail.id(R.id.email_invalid_msg).getView().setVisibility(View.GONE);
            editTextEmail.id(R.id.text_invalid_icon).getView().setVisibility(View.GONE);
            editTextEmail.id(R.id.edittext_email).getEditText().setBackground(context.getResources().getDrawable(R.drawable.custom_rounded_rectangle_edittext_states));
            return false;
        }
    }

    /**
     * Resets the email field to the same look as a passing check without reading its text. This is
     * useful before the user has typed anything.
     */
    public static void clearEmailValidation(Context context, LayoutEdittextEmailBinding editTextEmail) {
        editTextEmail.emailInvalidMsg.setVisibility(View.GONE);
        editTextEmail.textInvalidIcon.setVisibility(View.GONE);
        editTextEmail.edittextEmail.setBackground(context.getResources().getDrawable(R.drawable.custom_rounded_rectangle_edittext_states));
    }

    public static void clearEmailValidation(Context context, AQuery editTextEmail) {
        editTextEmail.id(R.id.email_invalid_msg).getView().setVisibility(View.GONE);
        editTextEmail.id(R.id.text_invalid_icon).getView().setVisibility(View.GONE);
        editTextEmail.id(R.id.edittext_email).getEditText().setBackground(context.getResources().getDrawable(R.drawable.custom_rounded_rectangle_edittext_states));
    }
}
