/*
 * Builds an AlertDialog around the feedback layout, fills the email field from the stored user
 * profile and, on send, posts the trimmed message through FeedbackFragment.connSubmitFeedback. The
 * callback passed to newInstance shows progress and each message. Only a successful send closes
 * the dialog from here.
 */
package com.lanvivex.mutv.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.interfaces.ActionCallback;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.model.UserModel;

/**
 * Dialog form of the feedback screen for tablets, on the same layout. Its close view calls
 * MainActivity.feedBack, which dismisses this dialog; sending dismisses it too.
 */
public class FeedbackDialogFragment extends CustomDialogFragment {

    AQuery aq;
    /**
     * Set only by newInstance. It shows progress and both error and success messages.
     */
    ActionCallback callback;

    public static FeedbackDialogFragment newInstance(ActionCallback callback) {
        FeedbackDialogFragment frag = new FeedbackDialogFragment();
        frag.callback = callback;
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent, because the dialog owns the view rather than a container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_feedback, null);
        aq = new AQuery(view);
        aq.id(R.id.feedback_email).text(UserModel.getUserProfile(getActivity()).getEmail());

        aq.id(R.id.feedback_send).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to empty and is rejected before any request.
                String message = aq.id(R.id.feedback_message).getText().toString().trim();
                if (message.length() == 0) {
                    callback.showErrorMessage(getString(R.string.feedback_empty));
                    return;
                }
                callback.actionCallBackShowProgress(true);
                FeedbackFragment.connSubmitFeedback(getActivity(), aq.id(R.id.feedback_email).getText().toString(), message, new ConnectionCallBack() {
                    @Override
                    public void DidFinishLoad(ConnectionHolder.RESULT result, String responseMessage, Object respond) {
                        // Progress is hidden before the isFragmentSafe check, so the indicator
                        // goes away even when the dialog is already gone.
                        callback.actionCallBackShowProgress(false);
                        if (!isFragmentSafe()) return;
                        // On success the sent message is shown and the dialog closes. Otherwise
                        // the server's response_msg is shown and the form stays open for another
                        // try.
                        if (result == ConnectionHolder.RESULT.SUCCESS) {
                            callback.showErrorMessage(getString(R.string.feedback_sent));
                            dismiss();
                        } else {
                            callback.showErrorMessage(responseMessage);
                        }
                    }
                });
            }
        });

        builder.setView(view);
        return builder.create();
    }
}
