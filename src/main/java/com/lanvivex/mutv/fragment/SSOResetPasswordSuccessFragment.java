/*
 * Shows the reset-email confirmation as an embedded fragment view rather than a dialog. The email
 * arrives through the factory's arguments, is read in onCreateView, and is inserted into the
 * success message. The back button and the return-to-login button both call returnToFragment(4).
 */
package com.lanvivex.mutv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.databinding.FragmentSsoResetPasswordSuccessBinding;
import com.lanvivex.mutv.interfaces.ActionCallback;

public class SSOResetPasswordSuccessFragment extends BaseFragment {

    FragmentSsoResetPasswordSuccessBinding mainBinding;
    ActionCallback callback;
    /**
     * Filled from the "ssoResetPasswordEmail" argument in onCreateView, before initViews reads it.
     */
    String ssoResetPasswordEmail;
    public static SSOResetPasswordSuccessFragment newInstance(ActionCallback callback, String ssoResetPasswordEmail) {
        SSOResetPasswordSuccessFragment fragment = new SSOResetPasswordSuccessFragment();
        fragment.callback = callback;
        // Kept in the arguments, which a copy the system recreates gets back.
        Bundle args = new Bundle();
        args.putString("ssoResetPasswordEmail", ssoResetPasswordEmail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A copy the system recreates has no callback; every caller hands newInstance its host.
        if (callback == null) callback = (ActionCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned root.
        mainBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sso_reset_password_success, container, false);
        // The only factory always sets this argument.
        ssoResetPasswordEmail = getArguments().getString("ssoResetPasswordEmail");
        initViews();
        setEventListeners();
        return mainBinding.getRoot();
    }

    private void initViews() {

        // The email fills the format argument of the success string.
        mainBinding.resetPwdSuccessText.setText(getContext().getString(R.string.reset_password_success_text,ssoResetPasswordEmail));
        mainBinding.layoutReturnToLoginBtn.buttonText.setText(R.string.return_log_in);
    }


    private void setEventListeners() {

        mainBinding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call as the return-to-login button below.
                callback.returnToFragment(4);
            }
        });

        mainBinding.layoutReturnToLoginBtn.darkRedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.returnToFragment(4);
            }
        });
    }

}
