/*
 * Sends app analytics to Adobe Mobile and Adjust, and applies the stored push opt-in to Airship.
 * Most track methods build a JSONObject of properties and hand it to trackAdobeAction. That method
 * adds user fields and sends only when a stored user profile with a user ID exists. Adjust events
 * use the fixed tokens declared at the top and do not depend on the user profile. State is read
 * rather than owned here: the profile comes from UserModel, and the push token and notification
 * toggles come from SharedPrefHelper.
 */
package com.lanvivex.mutv.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.adobe.mobile.Visitor;
import com.lanvivex.mutv.model.SubscriptionModel;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.model.VideoModel;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAnalytics {

    /**
     * Adjust event tokens, passed unchanged to AdjustEvent; each must match an event defined in
     * the Adjust dashboard.
     */
    public static final String kTrackTokenLiveStreaming = "9qko0v";
    public static final String kTrackTokenUpcoming = "n17shd";
    public static final String kTrackTokenVideoStreaming = "uzwbc5";
    public static final String kTrackLiveStreamScreen = "j1hupz";
    public static final String kTrackVODScreen = "hxsjzm";
    public static final String kTrackVODListScreen = "oab9dv";
    public static final String kTrackSignUpClicked = "i21wi4";
    public static final String kTrackSignInClicked = "1ypm5v";
    public static final String kTrackSignInSuccess = "7hg37n";
    public static final String kTrackSignUpSuccess = "xsrp9v";
    public static final String kTrackInitialPurchaseMade = "c6r5yg";
    public static final String kTrackContentRestricted = "nyqk84";
    public static final String kTrackMonthlyClicked = "qo7ofj";
    public static final String kTrackWeeklyClicked = "i9pici";
    public static final String kTrackAnnualClicked = "43brhd";

    /**
     * Returns true only when the installed app's versionCode is 51 or higher; a failed package
     * lookup yields false. setIdentifier uses this to decide whether to set the Adobe user
     * identifier.
     */
    public static boolean isSupportAdobeVisitorID(Context context) {

        boolean result = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo.versionCode >= 51) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return result;
    }

    /**
     * notification must be a JSON String, which is parsed as-is, or an Airship PushMessage. For a
     * PushMessage, its push id and alert text become Push_Message_ID and Push_Message_Text, with
     * an empty string when either is absent. The result is sent as the Adobe action
     * "Push_Message_Open".
     */
    public static void trackPushnotification(Context context, Object notification) {
        if (context == null) {
            return;
        }
        if (notification == null) {
            return;
        }
        try {
            JSONObject jsonObject = null;
            if (notification instanceof String) {
                // A malformed string throws JSONException, which is caught below, so nothing is
                // tracked.
                jsonObject = new JSONObject((String) notification);
            } else {
                jsonObject = new JSONObject();
                PushMessage message = ((PushMessage) notification);
                if (message != null) {
                    LogHelper.debug("submit urban Push_message_text = " + message);

                    jsonObject.put("Push_Message_ID", message.getExtra("com.urbanairship.push.PUSH_ID", ""));
                    jsonObject.put("Push_Message_Text", message.getExtra("com.urbanairship.push.ALERT", ""));
                }
            }

            LogHelper.debug("submit Push_message_text = " + jsonObject.toString());

            trackAdobeAction(context, "Push_Message_Open", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackReminder(Context context, VideoModel model, boolean isActionReminder) {
        if (context == null) {
            return;
        }
        if (model == null) {
            return;
        }

        // isActionReminder picks the action name: true gives "Reminder_Action" and false gives
        // "Reminder_Set".
        String action = "Reminder_Set";
        if (isActionReminder) {
            action = "Reminder_Action";
        }
        try {
            JSONObject baseProperties = model.convertToJsonForTracking(false, false);
            JSONObject properties = model.convertToJsonForTracking(true, false);

            trackAdobeAction(context, action, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackSponsorClicked(Context context, String url) {
        if (context == null) {
            return;
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("Link", url);

            trackAdobeAction(context, "Sponsor", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void flush(Context context) {
        if (context == null) {
            return;
        }
    }

    /**
     * Maps the stored member type 1 to "Expired", 2 to "Full" and any other value to "Demo". A
     * full member whose sub type is "4", compared case-insensitively, becomes "Auto convert". For
     * example, type 2 with sub type "4" gives "Auto convert", and type 3 gives "Demo". A null
     * context or missing profile gives "".
     */
    public static String getMemberType(Context context) {
        if (context == null) {
            return "";
        }

        UserModel user = UserModel.getUserProfile(context);

        if (user == null) {
            return "";
        }

        String subType = user.getSubType();
        String memberType = "";

        if (user.getMemberType() == 1) {
            memberType = "Expired";

        } else if (user.getMemberType() == 2) {
            memberType = "Full";

        } else {
            memberType = "Demo";
        }

        if (user.getMemberType() == 2) {
            if (subType != null && subType.equalsIgnoreCase("4")) {
                memberType = "Auto convert";
            }
        }

        return memberType;
    }

    /**
     * Does nothing without a stored profile that has a non-empty user ID. Otherwise it applies the
     * "U_MUTV_P" preference, which defaults to true, to Airship's user-notifications switch. It
     * also sets the Adobe user identifier to the Marketing Cloud ID when the version check passes
     * and that ID exists.
     */
    public static void setIdentifier(Context context, String token) {
        if (context == null) {
            return;
        }

        UserModel user = UserModel.getUserProfile(context);

        if (user == null) {
            return;
        }

        if (token == null) {
            // A null token falls back to the one the messaging service saved under
            // "c2dm_registerid".
            token = SharedPrefHelper.with(context).getString("c2dm_registerid", null);
        }

        String userID = user.getUserID();

        if (user != null && userID != null && userID.length() > 0) {
            LogHelper.debug("[ANALYTICS] tracking identify " + userID);

            boolean isMarketing = SharedPrefHelper.with(context).getBoolean("N_MARKETING", true);
            boolean isReminder = SharedPrefHelper.with(context).getBoolean("U_MUTV_P", true);
            LogHelper.debug("airship notification is " + isReminder);
            UAirship airship = UAirship.shared();
            airship.getPushManager().setUserNotificationsEnabled(isReminder);

            if (isSupportAdobeVisitorID(context) && Visitor.getMarketingCloudId() != null) {
                Config.setUserIdentifier(Visitor.getMarketingCloudId());
                LogHelper.debug("add adobe visitor ID");
            }

            getAndroidAdsId(context);
        }
    }

    /**
     * Returns the advertising ID stored under "androidAdid", or null when none is stored. In the
     * null case trackAdobeAction leaves out Android_Advertising_ID.
     */
    private static String getAndroidAdsId(Context context) {
        if (context == null) {
            return null;
        }

        return SharedPrefHelper.with(context).getString("androidAdid", null);
    }

    /**
     * setIdentifier rereads the stored notification preference before the event is sent, so the
     * new switch value must already be saved for Airship to pick it up. The Adobe "Notification"
     * action then carries reminder_allowed or marketing_allowed as "Yes" or "No".
     */
    public static void toggleNotification(Context context, boolean isReminder, boolean isSwitchOn) {
        if (context == null) {
            return;
        }

        setIdentifier(context, null);

        JSONObject jsonObject = new JSONObject();
        try {
            if (isReminder) {
                jsonObject.put("reminder_allowed", isSwitchOn ? "Yes" : "No");
            } else {
                jsonObject.put("marketing_allowed", isSwitchOn ? "Yes" : "No");
            }

            trackAdobeAction(context, "Notification", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackSignIn(Context context, boolean isSuccess) {
        if (context == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectAdobe = new JSONObject();
        try {
            if (isSuccess) {
                jsonObject.put("Action", "Success");
                jsonObjectAdobe.put("mutvplay.signIn.action", "Success");
            } else {
                jsonObject.put("Action", "Button pressed");
                jsonObjectAdobe.put("mutvplay.signIn.action", "Button pressed");
            }

            trackAdobeAction(context, "Sign_In", jsonObjectAdobe);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The Adjust event is sent even when building the Adobe properties failed, because it sits
        // outside the try block.
        AdjustEvent signIn = new AdjustEvent(isSuccess ? kTrackSignInSuccess : kTrackSignInClicked);
        Adjust.trackEvent(signIn);
    }

    /**
     * The Adobe action name comes from two flags: success with a plan change gives
     * Change_Plan_Success, success alone gives Sign_Up_Success, a plan change alone gives
     * Change_Plan, and neither gives Sign_Up. Period is always added, while ProductID is added
     * only when the model's id is non-null.
     */
    public static void trackSignUp(Context context, boolean isSuccess, SubscriptionModel subscriptionModel, boolean isChangePlan) {
        if (context == null) {
            return;
        }
        if (subscriptionModel == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectAdobe = new JSONObject();
        try {
            if (isSuccess) {
                jsonObject.put("Action", "Success");
                jsonObjectAdobe.put("mutvplay.signUp.action", "Success");

            } else {
                jsonObject.put("Action", "Button pressed");
                jsonObjectAdobe.put("mutvplay.signUp.action", "Button pressed");
            }
            if (subscriptionModel.id != null) {
                jsonObject.put("ProductID", subscriptionModel.id);
                jsonObjectAdobe.put("mutvplay.signUp.ProductID", subscriptionModel.id);
            }
            String period = subscriptionModel.getSubPackInText();

            jsonObject.put("Period", period);
            jsonObjectAdobe.put("mutvplay.signUp.Period", period);

            if (isSuccess) {
                if (isChangePlan) {
                    trackAdobeAction(context, "Change_Plan_Success", jsonObjectAdobe);
                } else {
                    trackAdobeAction(context, "Sign_Up_Success", jsonObjectAdobe);
                }
            } else {
                if (isChangePlan) {
                    trackAdobeAction(context, "Change_Plan", jsonObjectAdobe);
                } else {
                    trackAdobeAction(context, "Sign_Up", jsonObjectAdobe);
                }
            }

            AdjustEvent signUp = new AdjustEvent(isSuccess ? kTrackSignUpSuccess : kTrackSignUpClicked);
            Adjust.trackEvent(signUp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On a button press a second Adjust event records the plan period, using the weekly,
        // monthly or annual token that matches sub_type.
        if (!isSuccess) {
            String adjustToken = "";
            switch (subscriptionModel.sub_type) {
                case SubscriptionModel.WEEKLY:
                    adjustToken = kTrackWeeklyClicked;
                    break;

                case SubscriptionModel.MONTHLY:
                    adjustToken = kTrackMonthlyClicked;
                    break;

                case SubscriptionModel.ANNUAL:
                    adjustToken = kTrackAnnualClicked;
                    break;

            }

            Adjust.trackEvent(new AdjustEvent(adjustToken));
        }
    }

    public static void trackContentRestricted(Context context) {
        if (context == null) {
            return;
        }
        // Passing null is allowed; trackAdobeAction substitutes an empty object.
        trackAdobeAction(context, "Subscription_Wall", null);
    }

    /**
     * screen is used directly as the Adjust event token, so callers pass one of the
     * kTrack...Screen constants rather than a readable name.
     */
    public static void trackAdjustScreen(String screen) {
        LogHelper.debug("adjust adid = " + Adjust.getAdid());
        AdjustEvent event = new AdjustEvent(screen);
        Adjust.trackEvent(event);
    }

    /**
     * Sends an Adobe state named by screen, carrying visitorID, memberType and visitorID_2 when a
     * Marketing Cloud ID exists. Nothing is sent without a profile that has a user ID, and unlike
     * trackAdobeAction no advertising ID is added.
     */
    public static void trackScreen(Context context, String screen) {
        if (context == null) {
            return;
        }

        JSONObject screenObject = new JSONObject();

        try {
            screenObject.put("Screen name", screen);

            UserModel user = UserModel.getUserProfile(context);
            if (user != null && user.getUserID() != null) {
                LogHelper.debug("[ANALYTICS] tracking adobe " + screen + " with visitorID " + user.getUserID());
                JSONObject deviceObject = new JSONObject();
                try {
                    deviceObject.put("visitorID", user.getUserID());

                    if (Visitor.getMarketingCloudId() != null) {
                        deviceObject.put("visitorID_2", Visitor.getMarketingCloudId());
                    }

                    deviceObject.put("memberType", getMemberType(context));

                    Analytics.trackState(screen, ConstantHelper.toMap(deviceObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the full overload with isAudio set to false.
     */
    public static void trackMediaStop(Context context, VideoModel model, double completionPercentage, double playTimeElapsed, boolean isChromeCast) {
        trackMediaStop(context, model, completionPercentage, playTimeElapsed, isChromeCast, false);
    }

    public static void trackMediaStop(Context context, VideoModel model, double completionPercentage, double playTimeElapsed, boolean isChromeCast, boolean isAudio) {
        if (context == null) {
            return;
        }
        if (model == null) {
            return;
        }

        // A playTimeElapsed below 0.5 reports nothing at all.
        if (playTimeElapsed < 0.5) {
            return;
        }

        try {
            String eventName = "Live_Stream_Play_Duration";
            String prefix = model.trackingPrefix(true);

            JSONObject baseProperties = model.convertToJsonForTracking(false, isAudio);
            JSONObject properties = model.convertToJsonForTracking(true, isAudio);

            if (isChromeCast) {
                baseProperties.put("ForChromeCast", "Yes");
                // The prefix from trackingPrefix(true) is prepended to the keys in the Adobe
                // properties, while baseProperties keeps the bare names.
                properties.put(prefix + "ForChromeCast", "Yes");
            }

            //how long the user watched
            baseProperties.put("duration", playTimeElapsed);
            properties.put(prefix + "duration", playTimeElapsed);

            // type 0 is live, type 2 is VOD
            switch (model.type) {
                // A live stream reports the audio or video duration name according to isAudio, and
                // VOD reports "VOD_Play_Duration". Any other type leaves an empty event name,
                // which is still passed to trackAdobeAction.
                case VideoModel.IS_LIVE: {
                    eventName = isAudio ? "Live_Audio_Stream_Play_Duration" : "Live_Stream_Play_Duration";
                    break;
                }

                case VideoModel.IS_VOD: {
                    eventName = "VOD_Play_Duration";
                    break;
                }

                default:
                    eventName = "";
                    break;
            }

            LogHelper.debug("track content duration json = " + baseProperties.toString());


            //video name
            properties.put("a.media.name", model.getVid_entry());
            properties.put("a.media.segment", isAudio ? "Audio" : "Video");
            properties.put("a.contentType", (model.type == VideoModel.IS_LIVE) ? "Live" : "VOD");
            properties.put("a.media.timePlayed", playTimeElapsed);
            properties.put("a.media.view", (model.type == VideoModel.IS_LIVE) ? "Live Screen" : "VOD Screen");
            //track completion percentage
            properties.put("a.media.complete", completionPercentage);

            LogHelper.debug("play back time track = " + completionPercentage);

            trackAdobeAction(context, eventName, properties);

        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }
    }

    /**
     * Same as the full overload with isAudio set to false.
     */
    public static void trackContent(Context context, VideoModel model, boolean isChromeCast) {
        trackContent(context, model, isChromeCast, false);
    }

    public static void trackContent(Context context, VideoModel model, boolean isChromeCast, boolean isAudio) {
        if (context == null) {
            return;
        }
        if (model == null) {
            return;
        }

        try {
            String eventName = "Live_Stream";
            String adjustToken = "";
            String prefix = model.trackingPrefix(true);

            JSONObject baseProperties = model.convertToJsonForTracking(false, isAudio);
            JSONObject properties = model.convertToJsonForTracking(true, isAudio);

            if (isChromeCast) {
                baseProperties.put("ForChromeCast", "Yes");
                properties.put(prefix + "ForChromeCast", "Yes");
            }

            // type 0 is live, type 1 is upcoming, type 2 is VOD
            switch (model.type) {
                // Each known type sets both an Adjust token and an Adobe action name. For any
                // other type both are empty, and the length check below then skips the Adjust
                // event.
                case VideoModel.IS_LIVE: {
                    adjustToken = CustomAnalytics.kTrackTokenLiveStreaming;
                    eventName = isAudio ? "Live_Audio_Stream" : "Live_Stream";
                    break;

                }

                case VideoModel.IS_UPCOMING: {
                    adjustToken = CustomAnalytics.kTrackTokenUpcoming;
                    eventName = "View_Upcoming";
                    break;
                }

                case VideoModel.IS_VOD: {
                    adjustToken = CustomAnalytics.kTrackTokenVideoStreaming;
                    eventName = "Play_VOD";
                    break;
                }

                default:
                    adjustToken = "";
                    eventName = "";
                    break;
            }

            LogHelper.debug("track content json = " + baseProperties.toString());

            trackAdobeAction(context, eventName, properties);

            if (adjustToken.length() > 0) {
                AdjustEvent event = new AdjustEvent(adjustToken);
                Adjust.trackEvent(event);
            }

        } catch (JSONException e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }
    }

    /**
     * Every Adobe action is sent through here. It mutates the caller's properties, replacing null
     * with a new object, by adding Android_Advertising_ID when stored, memberType, visitorID and
     * visitorID_2 when available. Because put replaces, these overwrite any same-named keys the
     * caller set. The object is converted to a map with ConstantHelper.toMap before sending.
     */
    public static void trackAdobeAction(Context context, String actionName, JSONObject properties) {
        if (context == null) {
            return;
        }
        UserModel user = UserModel.getUserProfile(context);
        if (user != null && user.getUserID() != null) {
            LogHelper.debug("[ANALYTICS] tracking adobe with visitorID " + user.getUserID());

            if (properties == null) {
                properties = new JSONObject();
            }


            try {
                String advertisingId = getAndroidAdsId(context);
                if (advertisingId != null) {
                    properties.put("Android_Advertising_ID", advertisingId);
                }

                properties.put("memberType", getMemberType(context));
                properties.put("visitorID", user.getUserID());
                if (Visitor.getMarketingCloudId() != null) {
                    properties.put("visitorID_2", Visitor.getMarketingCloudId());
                }

                Analytics.trackAction(actionName, ConstantHelper.toMap(properties));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
