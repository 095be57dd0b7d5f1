/*
 * Receives Firebase Cloud Messaging callbacks and passes each new token and each incoming message
 * to the Airship integration before doing its own work. A new token is saved in shared preferences
 * under "c2dm_registerid" and then given to CustomAnalytics.setIdentifier, which reads that same
 * key when it is called without a token. For an incoming message, the data map is read for
 * "mp_message", "entryId" and "type". Only a non-empty "mp_message" leads to sendNotification,
 * which posts a local notification. Tapping that notification opens SplashScreen with those values
 * and the whole data map as intent extras.
 */
package com.lanvivex.mutv.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.utils.CustomAnalytics;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.urbanairship.push.fcm.AirshipFirebaseIntegration;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Incremented before each notification and used as the PendingIntent request code, so
     * successive notifications get distinct PendingIntents instead of one shared set of extras. It
     * starts at 1000, so the first notification uses 1001. Being static, the count is shared
     * across service instances for the life of the process.
     */
    static int requestCodeCounter = 1000;


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        LogHelper.debug("[FirebaseMessagingService] Refreshed token: " + token);

        // Saved under the key that CustomAnalytics.setIdentifier falls back to when it is handed a
        // null token.
        SharedPrefHelper.with(this).addString("c2dm_registerid", token).save();
        AirshipFirebaseIntegration.processNewToken(getApplicationContext());

        // setIdentifier returns without effect when no user profile is stored, so before sign-in
        // this call only saves nothing further.
        CustomAnalytics.setIdentifier(getApplicationContext(), token);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Airship sees every message first and synchronously; the handling below still runs for
        // all messages, including ones Airship itself handles.
        AirshipFirebaseIntegration.processMessageSync(getApplicationContext(), remoteMessage);

        LogHelper.debug("TOKEN - Msg: " + remoteMessage);
        LogHelper.debug("TOKEN - Msg: " + remoteMessage.getMessageType());
        LogHelper.debug("TOKEN - Msg: " + remoteMessage.toString());
        LogHelper.debug("TOKEN - From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            LogHelper.debug("TOKEN - Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            LogHelper.debug("TOKEN - Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        if (null != remoteMessage && null != remoteMessage.getData()) {
            // get returns null when the key is absent, which routes the message to the log-only
            // branch below.
            String messageData = remoteMessage.getData().get("mp_message");
            String entryID = null;
            // entryId and type stay null when the keys are missing, and sendNotification then
            // leaves out the matching intent extra.
            if (remoteMessage.getData().containsKey("entryId")) {
                entryID = remoteMessage.getData().get("entryId");
            }
            String type = null;
            if (remoteMessage.getData().containsKey("type")) {
                type = remoteMessage.getData().get("type");
            }

            LogHelper.debug("[MyFirebaseMessagingService] From " + remoteMessage.getFrom());
            LogHelper.debug("[MyFirebaseMessagingService] message " + messageData);
            LogHelper.debug("[MyFirebaseMessagingService] entryID " + entryID);
            LogHelper.debug("[MyFirebaseMessagingService] type " + type);

            // Messages without text under "mp_message", or with an empty value, are left to
            // Airship alone and produce no notification here.
            if (null != messageData && messageData.length() > 0) {
                sendNotification(messageData, entryID, type, remoteMessage.getData());
            } else {
                LogHelper.debug("no need create urban push");
            }


        }


    }


    /**
     * The title is fixed, and messageText fills both the collapsed line and the expanded
     * BigTextStyle body. The tap intent goes through a TaskStackBuilder, so the parent activities
     * declared for SplashScreen sit beneath it in the back stack.
     */
    private void sendNotification(String messageText, String entryId, String type, Map<String, String> data) {

        Intent resultIntent = new Intent(this, SplashScreen.class);

        ++requestCodeCounter;

        if (null != entryId) {
            resultIntent.putExtra("entryId", entryId);
        }

        if (null != type) {
            resultIntent.putExtra("type", type);
        }

        // The full data map, including mp_message, entryId and type, is serialised as one JSON
        // string under "remoteNotification". For example, {mp_message=Goal, entryId=42} becomes a
        // JSON object with those two keys. An empty map adds no extra.
        JSONObject jsonObject = new JSONObject(data);
        if (jsonObject.length() > 0) {
            final String payload = jsonObject.toString();
            LogHelper.debug("notification data = " + payload);

            resultIntent.putExtra("remoteNotification", payload);
        }

        // If SplashScreen is already in the task, the activities above it are closed rather than a
        // second copy being stacked.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(SplashScreen.class);
        stackBuilder.addNextIntent(resultIntent);

        // FLAG_ONE_SHOT allows one use only, and FLAG_UPDATE_CURRENT puts the new extras into any
        // matching PendingIntent that already exists.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(requestCodeCounter,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setContentTitle("MUTV");
        mBuilder.setContentText(messageText);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageText));
        mBuilder.setColor(ContextCompat.getColor(this, R.color.red_text));
        // On Android 8.0 and later the notification is shown only if a channel with this id
        // exists, so it is created here first.
        mBuilder.setChannelId("mutv_channel_01");

        // Above API 19 the notification uses a dedicated status icon, a wearable extension with a
        // plain red 200x200 background bitmap, and maximum priority. On older versions it uses the
        // app logo as the icon.
        if (Build.VERSION.SDK_INT > 19) {
            mBuilder.setSmallIcon(R.drawable.ic_stat_notify_msg);

            NotificationCompat.WearableExtender wearableExtender =
                    new NotificationCompat.WearableExtender();
            Bitmap background = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            background.eraseColor(Color.RED);
            wearableExtender.setBackground(background);

            mBuilder.extend(wearableExtender);

            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        } else {
            mBuilder.setSmallIcon(R.drawable.app_logo);
        }


        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Recreating a channel that already exists does not reset an importance the user has
        // changed; the first creation sets IMPORTANCE_HIGH.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("mutv_channel_01", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // With the fixed id 0, each new notification replaces the one currently shown rather than
        // stacking beside it.
        notificationManager.notify(0 , mBuilder.build());


    }

}
