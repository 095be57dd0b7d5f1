/*
 * Shows the shared login form inside an AlertDialog. onCreateDialog inflates the form with no
 * parent, hands it to LoginFragment.bindForm to be filled and wired, and sends both the form's
 * back button and the hardware back key to close. close either asks the ActionCallback host to
 * dismiss the dialog or dismisses it directly, depending on dismissActivity. callback and
 * tokenUser are set only by newInstance, and bindForm and close both read them, so the fragment
 * must be created through it.
 */
package com.lanvivex.mutv.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.databinding.FragmentSsoLoginBinding;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.interfaces.ActionCallback;
import com.lanvivex.mutv.interfaces.GigyaHelperCallback;
import com.lanvivex.mutv.model.UserModel;

/**
 * Dialog form of the login screen for tablets. The form is outside the activity's views, so the
 * host gets a query rooted on the dialog's form with MEMBER_LOGIN.
 */
public class LoginDialogFragment extends CustomDialogFragment {

    FragmentSsoLoginBinding mainBinding;
    ActionCallback callback;
    UserModel tokenUser;
    /**
     * When true the host closes the dialog (DIALOG_DISMISS), as MainActivity does with its back
     * stack; otherwise the dialog dismisses itself.
     */
    public boolean dismissActivity = false;

    /**
     * The gigyaCallback argument is not stored; as with LoginFragment, social results reach the
     * host activity instead.
     */
    public static LoginDialogFragment newInstance(ActionCallback callback, GigyaHelperCallback gigyaCallback, UserModel tokenUser) {
        LoginDialogFragment fragment = new LoginDialogFragment();
        fragment.callback = callback;
        fragment.tokenUser = tokenUser;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The view is inflated with no parent because the AlertDialog supplies the container
        // through setView below.
        mainBinding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.fragment_sso_login, null, false);
        LoginFragment.bindForm(this, mainBinding, callback, tokenUser);
        mainBinding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        builder.setView(mainBinding.getRoot());
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener is set here because getDialog() returns the dialog only after
        // onCreateDialog has run.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    close();
                    // Returning true marks the back key as handled by close. Any other key returns
                    // false and keeps the dialog's normal handling.
                    return true;
                }
                return false;
            }
        });
    }

    private void close() {
        if (dismissActivity) {
            callback.actionCallBack(ConstantHolder.ACTION_TYPE.DIALOG_DISMISS);
        } else {
            dismiss();
        }
    }
}
