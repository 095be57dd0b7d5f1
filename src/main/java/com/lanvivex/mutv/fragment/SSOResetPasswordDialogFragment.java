/*
 * Shows a dialog where the user enters an email address and asks the server to send a password
 * reset to it. onCreateDialog inflates the shared reset layout, reads the forgotPassword flag from
 * the arguments, and then wires the views. A text validator keeps emailValid current as the user
 * types. The submit button checks that flag, calls ConnectionHolder.connForgetPassword, stores the
 * email on the host activity and then reports SSO_RESET_PASSWORD_SUCCESS. The back button and the
 * back key both call returnToFragment(4).
 */
package com.lanvivex.mutv.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.activity.PopUpLoginActivity;
import com.lanvivex.mutv.databinding.FragmentSsoResetPasswordBinding;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.interfaces.ActionCallback;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.utils.EditTextUtils;
import com.lanvivex.mutv.utils.TextValidator;

public class SSOResetPasswordDialogFragment extends CustomDialogFragment {

    /**
     * Created in onCreateDialog before initViews and setEventListeners run, since both read views
     * through it.
     */
    FragmentSsoResetPasswordBinding mainBinding;
    /**
     * Host that receives progress, error and navigation events; only the progress calls check it
     * for null.
     */
    ActionCallback callback;
    /**
     * When true, the intro text container is hidden; it is filled from the "forgotPassword"
     * argument in onCreateDialog.
     */
    boolean forgotPassword = false;
    /**
     * Starts false, so pressing submit before typing anything shows the invalid-email message
     * instead of sending a request.
     */
    private Boolean emailValid = false;
    /**
     * Sets no arguments, so getArguments() is null later and forgotPassword stays false.
     */
    public static SSOResetPasswordDialogFragment newInstance(ActionCallback callback) {
        SSOResetPasswordDialogFragment fragment = new SSOResetPasswordDialogFragment();
        fragment.callback = callback;
        return fragment;
    }

    public static SSOResetPasswordDialogFragment newInstance(ActionCallback callback, boolean isForgot) {
        SSOResetPasswordDialogFragment fragment = new SSOResetPasswordDialogFragment();
        fragment.callback = callback;
        // Kept in the arguments, which a copy the system recreates gets back.
        Bundle args = new Bundle();
        args.putBoolean("forgotPassword", isForgot);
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
        mainBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.fragment_sso_reset_password, null, false);
        // Only the two-argument factory sets arguments; without them the field keeps its default
        // of false.
        if (getArguments() != null) forgotPassword = getArguments().getBoolean("forgotPassword");
        initViews();
        setEventListeners();
        builder.setView(mainBinding.getRoot());
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog() is null when this fragment is not shown as a dialog, so the key listener is
        // only installed when a dialog exists.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // The back key is handed to the callback instead of the dialog.
                        callback.returnToFragment(4);
                        return true;
                    }

                    // Otherwise, allow the dialog to handle events
                    return false;
                }
            });
        }
    }

    private void initViews() {

        // GONE removes the container from the layout entirely rather than leaving an empty gap;
        // the normal reset flow shows it.
        if(forgotPassword){
            mainBinding.resetPwdTextContainer.setVisibility(View.GONE);
        }else{
            mainBinding.resetPwdTextContainer.setVisibility(View.VISIBLE);
        }
        // The button comes from a shared included layout, so its label is set here.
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

                // Passes the whole email layout rather than the text argument, and overwrites the
                // flag on every run.
                emailValid = EditTextUtils.isEmailValid(getContext(),mainBinding.layoutEdittextEmail);
            }
        });

        mainBinding.layoutResetPasswordBtn.darkRedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the result of the last validation, not a fresh check of the field.
                if(emailValid) {

                        // Progress is turned on before the request and turned off at the start of
                        // DidFinishLoad for every result.
                        if (callback != null) callback.actionCallBackShowProgress(true);

                    // The email is read at click time, not from the text last seen by the
                    // validator, and kept for the host as the address the reset was sent to.
                    final String email = mainBinding.layoutEdittextEmail.edittextEmail.getText().toString();
                    ConnectionHolder.connForgetPassword(getActivity(),email, new ConnectionCallBack() {
                        @Override
                        public void DidFinishLoad(ConnectionHolder.RESULT result, String errorCode, Object response) {

                            if (callback != null) callback.actionCallBackShowProgress(false);
                            // A result that is neither FAILED nor SUCCESS only hides the progress.
                            if (result == ConnectionHolder.RESULT.FAILED) {
                                callback.showErrorMessage(errorCode);

                            }else if (result== ConnectionHolder.RESULT.SUCCESS) {
                                // Exact class comparison: any host that is not exactly
                                // PopUpLoginActivity is cast to MainActivity.
                                if(getActivity().getClass() == PopUpLoginActivity.class){
                                    ((PopUpLoginActivity)getActivity()).setSsoResetPasswordEmail(email);
                                }else{
                                    ((MainActivity)getActivity()).setSsoResetPasswordEmail(email);
                                }
                                // Sent after the email is stored, so the host already holds it
                                // when it handles this action.
                                callback.actionCallBack(ConstantHolder.ACTION_TYPE.SSO_RESET_PASSWORD_SUCCESS);
                            }
                        }
                        });
                }else{
                    // Shown without any request; the progress indicator is never turned on in this
                    // branch.
                    callback.showErrorMessage(getString(R.string.email_invalid_msg));
                }
            }
        });
    }

}
