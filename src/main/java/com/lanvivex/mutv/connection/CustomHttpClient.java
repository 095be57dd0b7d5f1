/*
 * Sends API calls as form POSTs to ConstantHolder.URL through one static loopj client. post adds
 * to the caller's parameters the numeric action id, a nocache timestamp, push and analytics
 * identifiers, device type, version and language. When a context is given, it also sets a Bearer
 * Authorization header from the saved user profile. Headers and timeouts live on the shared
 * client, so each post resets them before it sends. Requests posted with a context are tagged with
 * it, and cancel and autoRefreshCancel use that tag to stop them.
 */
package com.lanvivex.mutv.connection;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adobe.mobile.Config;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanvivex.mutv.holder.ConstantHolder;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.urbanairship.UAirship;

public class CustomHttpClient {
    public static final String DEVICE_ID_TAG = "deviceid";
    public static final String RESPONSE_ID_TAG = "response_status";
    public static final String RESPONSE_TEXT_TAG = "response_msg";
    public static final String RESPONSE_TIME_STAMP = "response_time";
    public static final String RESPONSE_MEMBER_ID = "mid";
    public static final String RESPONSE_PARTNER_NAME = "partner_name";
    public static final String RESPONSE_GIGYA_TOKE = "token";
    public static final String RESPONSE_GIGYA_TOKEN = "token";
    public static final String httpVersion2 = "v2";
    public static final int STATUS_SUCCESS = 1000;
    public static final int STATUS_MEMBER_ID_NOT_FOUND = 1010;
    public static final int STATUS_NO_NEWS = 1040;
    public static final int STATUS_PREVIOUS_NO_MATCH = 1048;
    public static final int STATUS_DEVICE_LIMITED = 1042;
    public static final int STATUS_REGISTER_MEMBER_EXIST = 1032;
    /**
     * STATUS_LINEUP_NOTSTARTED and CONN_GET_CONFLICTION_ACCOUNT share 1063, and
     * STATUS_NO_COMMENTARY and CONN_GIGYA_PROFILE share 1062, so one switch can't have both names
     * of a pair as case labels.
     */
    public static final int STATUS_LINEUP_NOTSTARTED = 1063;
    public static final int STATUS_NO_COMMENTARY = 1062;
    public static final int STATUS_INVALID_MID = 1081;
    public static final int STATUS_SIM_NOT_MATCH = 1082;
    public static final int STATUS_MEMBER_EXPIRE = 1085;
    public static final int STATUS_GIGYA_ACCOUNT_NOT_FOUND = 403005;
    public static final int STATUS_INVALID_GIGYA_TOKEN = 1127;
    public static final int STATUS_GIGYA_ID_NOT_FOUND = 1128;
    public static final int MAX_LIMIT = 99;
    /**
     * One client is shared by all calls, so timeouts set in post carry over to later requests until
     * changeClient replaces it; post removes the Authorization header of an earlier call first.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 0, 0);


    public static final int CONNECTION_TIMESTAMP = 9005;
    public static final int CONN_CHECK_SETTING = 1005;
    public static final int CONN_SETTING_UPDATE = 1004;
    public static final int CONN_SUBMIT_FEEDBACK = 1002;
    public static final int CONN_DEMO_REGISTER = 1001;
    public static final int CONN_GET_KSESSION = 8001;
    public static final int CONN_GET_PROMO_VIDEO = 2016;
    public static final int CONN_GET_TV_CHANNEL = 2014;
    public static final int CONN_GET_PARTNER = 1011;
    public static final int CONN_GET_REGISTERED_DEVICES = 1012;
    public static final int CONN_UPDATE_DEVICE = 1013;
    public static final int CONN_CHECK_SIM = 1017;
    public static final int CONN_CHECK_LOCALIZATION = 1022;
    public static final int CONN_CHECK_SIM_GENERIC_PROFILE = 1025;
    public static final int CONN_INFO = 11000;
    // MEMBER SERVICE
    public static final int CONN_UPDATE_PURHCASE_TOKEN = 1016;
    public static final int CONN_GET_PROFILE = 1057;
    public static final int CONN_RESET_PASSWORD = 1058;
    public static final int CONN_LOGIN = 1055;
    public static final int CONN_MEMBER_REGISTER = 1054;
    public static final int CONN_MEMBER_UPDATE = 1059;
    public static final int CONN_LINK_SOCIAL_ACCOUNT = 1060;

    public static final int CONN_CHANGE_PASSWORD = 1056;
    public static final int CONN_GET_CONFLICTION_ACCOUNT = 1063;
    public static final int CONN_GIGYA_PROFILE = 1062;
    public static final int SEARCH_TYPE_NEWS = 1;
    public static final int SEARCH_TYPE_PLAYER = 2;
    public static final int SEARCH_TYPE_VIDEO = 3;
    public static final int SEARCH_TYPE_WALLPAPER = 4;
    public static final int CONN_GET_VIDEO_CATEGORY = 2017;
    public static final int CONN_GET_VIDEO_LIST = 2018;

    public static final int UPCOMING_LIST = 7002;

    /**
     * Until the next post, the new client has no Authorization header and the library's default
     * timeouts. Requests still running on the old client can't be stopped through cancel, because
     * each client tracks only its own requests.
     */
    public static void changeClient() {
        client = new AsyncHttpClient(false, 0, 0);
    }

    /**
     * post never throws: any exception while it assembles or sends the request goes to the catch.
     * The caller's params object is filled in place, so reusing it for another call carries these
     * keys over.
     */
    public static void post(Context conxt, final int action, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        try {

            LogHelper.debug("old post = " + action);
            if (params == null)
                params = new RequestParams();
            // The action id as text is the preference key for a per-action timestamp, e.g. action
            // 1055 looks up key "1055".
            String name = String.valueOf(action);

            //add action (api id)
            params.put("action", action);

            String nocache = null;
            // This runs before the context check, so a call with no context or no usable token is
            // sent with no Authorization header at all.
            client.removeHeader("Authorization");
            if (conxt != null) {

                nocache = SharedPrefHelper.with(conxt, "com.lanvivex.mutv.timestamp").getString(name, null);
                // An empty stored string counts as absent and becomes null, so the default
                // timestamp below is used instead.
                if (nocache != null && nocache.length() > 0) {
                    LogHelper.debug("found nocache timestamp = " + name + " = " + nocache);
                } else
                    nocache = null;

                UserModel userprofile = UserModel.getUserProfile(conxt);
                if (userprofile != null) {
                    String tok = userprofile.getGigyaToken();
                    // fall back to the saved copy of the gigya token
                    if(tok == null || tok.isEmpty()){
                        tok = SharedPrefHelper.with(conxt).getString("GIGIYA_ID_TOKEN_COPY", null);
                        LogHelper.debug("safety copied gigya token");
                    }


                    // Only a non-empty token gives a header, e.g. "abc" is sent as "Bearer abc".
                    if (tok != null && !tok.isEmpty()) {
                        String token = "Bearer " + tok;
                        LogHelper.debug("Adding gigya token");
                        client.addHeader("Authorization", token);
                    }
                }
            }


            //as long urban ID not null, else leave as not carry the field on every HTTP
            if (conxt != null) {
                // The channel id may be null, and then urban_id is left out rather than sent
                // empty.
                String urbanid = UAirship.shared().getChannel().getId();
                if (urbanid != null) {
                    LogHelper.debug("Send urban id = " + urbanid);
                    params.put("urban_id", urbanid);
                }
            }


            //send time stamp; use optional timestamp from pref if one is stored for this action
            if (nocache == null || nocache.length() == 0) {
                //no nocache found, set as default timestamp
                nocache = java.lang.Long.valueOf((System.currentTimeMillis() / 1000L)).toString();
                // Integer division gives whole seconds, e.g. 12345678 ms becomes "12345".
                LogHelper.debug("default timestamp = " + nocache);
            }
            params.put("nocache", nocache);


            // ADID of Adjust SDK
            if (Adjust.getAdid() != null) {
                params.put("adid", Adjust.getAdid());
            } else
                LogHelper.debug("[Post] adid is null");

            if (Config.getUserIdentifier() != null) {
                params.put("visitor_id", Config.getUserIdentifier());
                LogHelper.debug("send visitor id to server = " + Config.getUserIdentifier());
            }


            //send device type
            params.put("device_type", ConstantHolder.DEVICE_TYPE + "");

            //set version
            {
                params.put("ver", CustomHttpClient.httpVersion2);
                // 500000 ms is 500 seconds, set again on the shared client on every call, with up
                // to 3 retries, each after the client's default pause.
                client.setTimeout(500000);
                client.setMaxRetriesAndTimeout(3, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
            }


            {
                params.put("lang_id", ConstantHolder.lang_id);
            }

            // A request posted without a context carries no tag, so cancel and autoRefreshCancel
            // can't stop it.
            if(conxt == null){
                client.post(ConstantHolder.URL, params, responseHandler);
            } else {
                //tag the request with the context so it can be cancelled
                client.post(conxt, ConstantHolder.URL, params, responseHandler);
            }


        } catch (Exception ex) {
            LogHelper.debug("error : " + ex.toString());
            // Status 0 with null headers and body marks a failure raised before any server reply.
            // The finish message after it lets handlers such as CustomAsyncHttpResponseHandler
            // still dismiss their dialog.
            responseHandler.sendFailureMessage(0, null, null, ex);
            responseHandler.sendFinishMessage();
        }
    }
    /**
     * Stops every request tagged with cxt, and the true flag interrupts ones already running. Any
     * exception is swallowed, so a failed cancel is silent. cancel below does exactly the same.
     */
    public static void autoRefreshCancel(Context cxt) {
        try {
            if (client != null)
                client.cancelRequests(cxt, true);
        } catch (Exception e) {
        }
    }
    public static void cancel(Context cxt) {
        try {
            if (client != null)
                client.cancelRequests(cxt, true);
        } catch (Exception e) {
        }
    }

}
