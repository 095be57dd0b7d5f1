/*
 * Shows the feedback form on a phone, fills the email field from the stored profile and sends the
 * trimmed message, reporting progress and the outcome through the ActionCallback.
 * connSubmitFeedback is static so the dialog variant reuses it. It builds form parameters from the
 * member, device and app, posts them, reads the XML reply and calls the ConnectionCallBack from
 * onFinish. A result counts as success only when response_status is 1000. Every other path, an
 * HTTP failure included, reports FAILED.
 */
package com.lanvivex.mutv.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.connection.CustomHttpClient;
import com.lanvivex.mutv.holder.ConnectionHolder;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.interfaces.ActionCallback;
import com.lanvivex.mutv.interfaces.ConnectionCallBack;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.XMLHelper;

import cz.msebera.android.httpclient.Header;

import org.w3c.dom.Element;

/**
 * Feedback form (phone). The close view calls MainActivity.feedBack from the layout. Sending goes
 * back to settings.
 */
public class FeedbackFragment extends BaseFragment {

    AQuery aq;
    /**
     * Set only in newInstance. It receives progress, messages and the navigation action.
     */
    ActionCallback callback;

    /**
     * Use this instead of the constructor, since only here is callback assigned.
     */
    public static FeedbackFragment newInstance(ActionCallback callback) {
        FeedbackFragment frag = new FeedbackFragment();
        frag.callback = callback;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        aq = new AQuery(view);
        aq.id(R.id.feedback_email).text(UserModel.getUserProfile(getActivity()).getEmail());

        aq.id(R.id.feedback_send).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a message of only spaces count as empty, so no request is sent
                // for it.
                String message = aq.id(R.id.feedback_message).getText().toString().trim();
                if (message.length() == 0) {
                    callback.showErrorMessage(getString(R.string.feedback_empty));
                    return;
                }
                // Progress is shown before the request, and the ConnectionCallBack below always
                // hides it again.
                callback.actionCallBackShowProgress(true);
                connSubmitFeedback(getActivity(), aq.id(R.id.feedback_email).getText().toString(), message, new ConnectionCallBack() {
                    @Override
                    public void DidFinishLoad(ConnectionHolder.RESULT result, String responseMessage, Object respond) {
                        // Hidden before the isFragmentSafe check, so the indicator is cleared even
                        // if the user has already left the screen.
                        callback.actionCallBackShowProgress(false);
                        if (!isFragmentSafe()) return;
                        if (result == ConnectionHolder.RESULT.SUCCESS) {
                            callback.showErrorMessage(getString(R.string.feedback_sent));
                            // Instead of dismissing, success moves to the settings screen through
                            // the SETTING action.
                            callback.actionCallBack(ConstantHolder.ACTION_TYPE.SETTING);
                        } else {
                            callback.showErrorMessage(responseMessage);
                        }
                    }
                });
            }
        });
        return view;
    }

    /**
     * 1002: sends the feedback with the member and device. The callback gets response_msg.
     */
    public static void connSubmitFeedback(final Context context, String email, String message, final ConnectionCallBack callback) {
        // mid is added only when a profile exists. Every other field is always sent.
        RequestParams param = new RequestParams();
        UserModel user = UserModel.getUserProfile(context);
        if (user != null) {
            param.put("mid", user.getUserID());
        }
        param.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        param.put("email_address", email);
        param.put("message", message);
        param.put("operating_system", "android");
        param.put("brand", Build.BRAND);
        param.put("model", Build.MODEL);
        // SDK_INT is an int and is sent as text, so 33 becomes "33".
        param.put("os_version", "" + Build.VERSION.SDK_INT);
        param.put("app_version", ConstantHelper.getVersionName(context));
        CustomHttpClient.post(context, CustomHttpClient.CONN_SUBMIT_FEEDBACK, param, new AsyncHttpResponseHandler() {
            // Starts as FAILED, so any path that does not reach the 1000 check leaves a failure
            // for onFinish to report.
            ConnectionHolder.RESULT result = ConnectionHolder.RESULT.FAILED;
            // Stays null unless a reply body is parsed.
            String responseMessage = null;

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String stringResponse = new String(responseBody);
                LogHelper.debug("[CONN_SUBMIT_FEEDBACK] " + stringResponse);
                Element element = ConnectionHolder.getElement(stringResponse);
                // response_msg is read before the status is checked, so a rejected request still
                // passes the server's reason to the caller.
                responseMessage = XMLHelper.getAttributeText(element, "response_msg");
                if (XMLHelper.getAttributeInteger(element, "response_status") == 1000) {
                    result = ConnectionHolder.RESULT.SUCCESS;
                }
            }

            // Nothing is set here. result and responseMessage keep FAILED and null, and onFinish
            // reports them.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either onSuccess or onFailure, so the caller hears back on
                // both paths with whatever the fields then hold.
                callback.DidFinishLoad(result, responseMessage, null);
            }
        });
    }
}
