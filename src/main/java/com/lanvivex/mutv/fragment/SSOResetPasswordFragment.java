/*
 * Shows the same email reset form as the dialog version, but as a view embedded in the host's
 * layout. onCreateView inflates the shared layout and wires it, and a text validator keeps
 * emailValid current as the user types. On submit, a valid email is sent through
 * ConnectionHolder.connForgetPassword with progress shown around the request. Success is reported
 * only through the SSO_RESET_PASSWORD_SUCCESS action; the email is not stored on the host.
 */
package com.lanvivex.mutv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.databinding.FragmentSsoResetPasswordBinding;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.interfaces.ActionCallback;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.utils.EditTextUtils;
import com.lanvivex.mutv.utils.TextValidator;

public class SSOResetPasswordFragment extends BaseFragment {

    FragmentSsoResetPasswordBinding mainBinding;
    ActionCallback callback;
    /**
     * Set directly on the field by the two-argument factory, not through arguments, and read once
     * in initViews.
     */
    boolean forgotPassword = false;
    /**
     * Starts false, so submitting before typing shows the invalid-email message.
     */
    private Boolean emailValid = false;
    public static SSOResetPasswordFragment newInstance(ActionCallback callback) {
        SSOResetPasswordFragment fragment = new SSOResetPasswordFragment();
        fragment.callback = callback;
        return fragment;
    }

    public static SSOResetPasswordFragment newInstance(ActionCallback callback, boolean isForgot) {
        SSOResetPasswordFragment fragment = new SSOResetPasswordFragment();
        fragment.callback = callback;
        fragment.forgotPassword = isForgot;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned root to the
        // container itself.
        mainBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sso_reset_password, container, false);
        initViews();
        setEventListeners();
        return mainBinding.getRoot();
    }

    private void initViews() {

        // true hides the intro text with GONE; false shows it.
        if(forgotPassword){
            mainBinding.resetPwdTextContainer.setVisibility(View.GONE);
        }else{
            mainBinding.resetPwdTextContainer.setVisibility(View.VISIBLE);
        }
        mainBinding.layoutResetPasswordBtn.buttonText.setText(getString(R.string.reset_password_btn));

    }

    private void setEventListeners() {

        mainBinding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.returnToFragment(4);
            }
        });
        mainBinding.layoutEdittextEmail.edittextEmail.addTextChangedListener(new TextValidator() {
            @Override
            public void validate(TextView textView, String text) {

                // Recomputed from the whole email layout each time validate runs.
                emailValid = EditTextUtils.isEmailValid(getContext(),mainBinding.layoutEdittextEmail);
            }
        });

        mainBinding.layoutResetPasswordBtn.darkRedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(emailValid) {

                    // Checked only after the email passes, so an invalid email still shows its
                    // message; if the check fails, the click does nothing and no progress is
                    // shown.
                    if (!isFragmentSafe())  return;

                    if (callback != null) callback.actionCallBackShowProgress(true);

                    // The email is read from the field when the button is clicked.
                    ConnectionHolder.connForgetPassword(getActivity(),mainBinding.layoutEdittextEmail.edittextEmail.getText().toString(), new ConnectionCallBack() {
                        @Override
                        public void DidFinishLoad(ConnectionHolder.RESULT result, String errorCode, Object response) {

                            // Progress is hidden first, whatever the result.
                            if (callback != null) callback.actionCallBackShowProgress(false);
                            if (result == ConnectionHolder.RESULT.FAILED) {
                                callback.showErrorMessage(errorCode);

                            }else if (result== ConnectionHolder.RESULT.SUCCESS) {
                                // Only the action type is passed, so the host must get the email
                                // some other way.
                                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SSO_RESET_PASSWORD_SUCCESS);
                            }
                        }
                    });
                }else{
                    // No request is made in this branch.
                    callback.showErrorMessage(getString(R.string.email_invalid_msg));
                }
            }
        });
    }
}
