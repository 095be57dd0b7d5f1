package com.lanvivex.mutv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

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
        LoginFragment fragment = new LoginFragment();
        fragment.callback = callback;
        fragment.tokenUser = tokenUser;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sso_login, container, false);
        initViews();
        setEventListeners();
        return mainBinding.getRoot();
    }

    private void initViews() {
        mainBinding.layoutLoginBtn.buttonText.setText(R.string.login_text);
        mainBinding.layoutFbBtn.fbBtnText.setText(R.string.login_fb_text);
        mainBinding.layoutGoogleBtn.googleBtnText.setText(R.string.login_google_text);
        mainBinding.layoutAppleBtn.appleBtnText.setText(R.string.login_apple_text);
        mainBinding.layoutAppleBtn.appleBtn.setVisibility(View.VISIBLE);
        EditTextUtils.setShowHidePasswordUtil(mainBinding.loginPassword);
        if (tokenUser != null) {
            mainBinding.loginEmail.edittextEmail.setText(tokenUser.getEmail());
        }
    }

    private void setEventListeners() {
        mainBinding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.BACK_PRESSED);
            }
        });

        mainBinding.layoutLoginBtn.darkRedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!EditTextUtils.isEmailValid(getContext(), mainBinding.loginEmail)) {
                    callback.showErrorMessage(getString(R.string.email_invalid_msg));
                } else if (mainBinding.loginPassword.editTextPassword.getText().toString().length() == 0) {
                    callback.showErrorMessage(getString(R.string.error_password));
                } else {
                    callback.loginCallBack(ConstantHolder.ACTION_TYPE.MEMBER_LOGIN, new AQuery(mainBinding.getRoot()));
                }
            }
        });

        mainBinding.forgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SSO_FORGOT_PASSWORD);
            }
        });

        mainBinding.subscribeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SIGN_UP);
            }
        });

        mainBinding.layoutFbBtn.fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GigyaHelper.openWebSocial(getActivity(), "facebook");
            }
        });

        mainBinding.layoutGoogleBtn.googleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GigyaHelper.openWebSocial(getActivity(), "google");
            }
        });

        mainBinding.layoutAppleBtn.appleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GigyaHelper.openWebSocial(getActivity(), "apple");
            }
        });
    }
}
