/*
 * Full-screen host of the email login form. onCreateView inflates the form, passes it to the
 * static bindForm, and makes the back button report BACK_PRESSED to the ActionCallback host.
 * bindForm sets the labels, prefills the email, checks the input before handing the login to the
 * host, and sends forgot-password, sign-up and social taps on through the callback or GigyaHelper.
 * callback and tokenUser come only from newInstance, so the fragment must be built through it
 * before its view is created.
 */
package com.lanvivex.mutv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.androidquery.AQuery;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.databinding.FragmentSsoLoginBinding;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.interfaces.ActionCallback;
import com.lanvivex.mutv.interfaces.GigyaHelperCallback;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.EditTextUtils;
import com.lanvivex.mutv.utils.GigyaHelper;

/**
 * Full-screen email login. The host does the request: loginCallBack(MEMBER_LOGIN) with a query
 * rooted on this form. The social buttons open the web sign-in, whose result comes back to the
 * host activity (request code 11).
 */
public class LoginFragment extends BaseFragment {

    FragmentSsoLoginBinding mainBinding;
    ActionCallback callback;
    /**
     * Prefills the email when set (PopUpLoginActivity's "TOKEN_USER_TAG").
     */
    UserModel tokenUser;

    /**
     * The social result reaches the host activity itself, which is the GigyaHelperCallback.
     */
    public static LoginFragment newInstance(ActionCallback callback, GigyaHelperCallback gigyaCallback, UserModel tokenUser) {
        // The gigyaCallback argument is dropped; only callback and tokenUser are kept.
        LoginFragment fragment = new LoginFragment();
        fragment.callback = callback;
        fragment.tokenUser = tokenUser;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container supplies layout params only; false leaves attaching the view to the fragment
        // manager.
        mainBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sso_login, container, false);
        bindForm(this, mainBinding, callback, tokenUser);
        mainBinding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.BACK_PRESSED);
            }
        });
        return mainBinding.getRoot();
    }

    /**
     * Fills the login form and wires all of it but its back button, which each host closes its own
     * way. The dialog form for tablets shares it.
     */
    static void bindForm(final Fragment fragment, final FragmentSsoLoginBinding binding, final ActionCallback callback, UserModel tokenUser) {
        // The buttons come from included layouts (layoutLoginBtn and the others), and their labels
        // are set here in code.
        binding.layoutLoginBtn.buttonText.setText(R.string.login_text);
        binding.layoutFbBtn.fbBtnText.setText(R.string.login_fb_text);
        binding.layoutGoogleBtn.googleBtnText.setText(R.string.login_google_text);
        binding.layoutAppleBtn.appleBtnText.setText(R.string.login_apple_text);
        // The Apple button is made visible every time the form is bound.
        binding.layoutAppleBtn.appleBtn.setVisibility(View.VISIBLE);
        EditTextUtils.setShowHidePasswordUtil(binding.loginPassword);
        // With no tokenUser the email field keeps whatever the layout gives it.
        if (tokenUser != null) {
            binding.loginEmail.edittextEmail.setText(tokenUser.getEmail());
        }

        binding.layoutLoginBtn.darkRedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so an invalid email
                // reports only the email message even when the password is also empty. Only an
                // empty password is rejected: the text is not trimmed, so a single space passes.
                if (!EditTextUtils.isEmailValid(fragment.getContext(), binding.loginEmail)) {
                    callback.showErrorMessage(fragment.getString(R.string.email_invalid_msg));
                } else if (binding.loginPassword.editTextPassword.getText().toString().length() == 0) {
                    callback.showErrorMessage(fragment.getString(R.string.error_password));
                } else {
                    // The AQuery is rooted on the form's root view so the host can read the email
                    // and password fields itself. No field values are passed directly.
                    callback.loginCallBack(ConstantHolder.ACTION_TYPE.MEMBER_LOGIN, new AQuery(binding.getRoot()));
                }
            }
        });

        binding.forgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SSO_FORGOT_PASSWORD);
            }
        });

        binding.subscribeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SIGN_UP);
            }
        });

        binding.layoutFbBtn.fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The provider is chosen only by this fixed lowercase string; the Google and Apple
                // handlers below differ from this one in that string alone.
                GigyaHelper.openWebSocial(fragment.getActivity(), "facebook");
            }
        });

        binding.layoutGoogleBtn.googleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GigyaHelper.openWebSocial(fragment.getActivity(), "google");
            }
        });

        binding.layoutAppleBtn.appleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GigyaHelper.openWebSocial(fragment.getActivity(), "apple");
            }
        });
    }
}
