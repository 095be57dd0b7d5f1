/*
 * Static helpers that drive AudioService's foreground audio notification by sending it action
 * intents: a start action ending in PLAY or PAUSE, or a stop action. Each public call first passes
 * checkContext and does nothing for a null context or an activity that is finishing or destroyed.
 */
package com.lanvivex.mutv.layout;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.services.AudioService;
import com.lanvivex.mutv.services.NotificationBroadcast;
import com.lanvivex.mutv.utils.Singleton;

public class NotificationAudioView {

    private static NotificationCompat.Builder builder;
    private static NotificationManager notificationManager;
    public static final String NOTIFY_PLAY = "com.lanvivex.mutv.play";
    public static final String NOTIFY_OPEN_APP = "com.lanvivex.mutv.openapp";

    public static void generateNotificationAudio(Context context, boolean isPlaying) {
        Log.i("#####", "context = " + context);
        if (checkContext(context)) return;

        Intent notificationIntent = new Intent(context, AudioService.class);
        // For example, isPlaying true sends "ACTION_START_FOREGROUND_SERVICE_PLAY".
        notificationIntent.setAction("ACTION_START_FOREGROUND_SERVICE_" + (isPlaying ? "PLAY" : "PAUSE"));
        context.startService(notificationIntent);
    }

    public static void closeNotification(Context context) {
        if (checkContext(context)) return;

        Intent notificationIntent = new Intent(context, AudioService.class);
        notificationIntent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
        context.startService(notificationIntent);
    }

    /**
     * At 200 or more paused seconds, the counter is reset and the status image gets no click
     * action here. Below 200, tapping the image sends a NOTIFY_PLAY broadcast to
     * NotificationBroadcast.
     */
    private static void setListener(RemoteViews view, Context context) {

        if (Singleton.getInstance().pausedDurationInBackground >= 200) {
            Intent statusIntent = new Intent(context, NotificationBroadcast.class).setAction(NOTIFY_OPEN_APP);

            Singleton.getInstance().pausedDurationInBackground = 0;
        } else {
            Intent statusIntent = new Intent(context, NotificationBroadcast.class).setAction(NOTIFY_PLAY);
            // Request code 1 with FLAG_ONE_SHOT makes this pending intent usable only once.
            PendingIntent statusPendingIntent = PendingIntent.getBroadcast(context, 1, statusIntent, PendingIntent.FLAG_ONE_SHOT);
            view.setOnClickPendingIntent(R.id.img_notification_status, statusPendingIntent);
        }
    }

    /**
     * Returns true when the caller should skip its work. Activity.isDestroyed exists only from
     * JELLY_BEAN_MR1, so older versions check isFinishing alone.
     */
    private static boolean checkContext(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context == null || context.getApplicationContext() == null) {
                return true;
            }
            if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
                return true;
            }
        } else {
            if (context == null || context.getApplicationContext() == null) {
                return true;
            }
            if (context instanceof Activity && ((Activity)context).isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
