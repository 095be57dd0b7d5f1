/*
 * Shows a dialog confirming that a reset email was sent, with the address inserted into the
 * message. The email arrives through the factory's arguments and is read in onCreateDialog before
 * the views are filled. Both the back button and the return-to-login button call
 * returnToFragment(4), the same call the reset dialog uses for back.
 */
package com.lanvivex.mutv.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.databinding.FragmentSsoResetPasswordSuccessBinding;
import com.lanvivex.mutv.interfaces.ActionCallback;

public class SSOResetPasswordSuccessDialogFragment extends CustomDialogFragment {

    FragmentSsoResetPasswordSuccessBinding mainBinding;
    ActionCallback callback;
    /**
     * Read from the "ssoResetPasswordEmail" argument in onCreateDialog.
     */
    String ssoResetPasswordEmail;
    public static SSOResetPasswordSuccessDialogFragment newInstance(ActionCallback callback, String ssoResetPasswordEmail) {
        SSOResetPasswordSuccessDialogFragment fragment = new SSOResetPasswordSuccessDialogFragment();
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mainBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.fragment_sso_reset_password_success, null, false);
        // The only factory always sets this argument, so getArguments() is non-null here.
        ssoResetPasswordEmail = getArguments().getString("ssoResetPasswordEmail");
        initViews();
        setEventListeners();
        builder.setView(mainBinding.getRoot());
        return builder.create();
    }

    private void initViews() {

        // The email fills the format argument of reset_password_success_text.
        mainBinding.resetPwdSuccessText.setText(getContext().getString(R.string.reset_password_success_text,ssoResetPasswordEmail));
        // Uses the resource-id overload of setText.
        mainBinding.layoutReturnToLoginBtn.buttonText.setText(R.string.return_log_in);
    }


    private void setEventListeners() {

        mainBinding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as the return-to-login button, so the two exits act the same.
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
