/*
 * Turns an alarm intent's extras into a notification. "id" becomes both the notification id and
 * the PendingIntent request code, "title" becomes the notification title, and "entryId" is copied
 * into the SplashScreen intent. On API 26 and later the channel is created before notify, so the
 * builder's channel id exists when the notification is posted.
 */
package com.lanvivex.mutv.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.activity.SplashScreen;
import com.lanvivex.mutv.utils.LogHelper;

/**
 * Receives a reminder's alarm and posts a notification for the programme. Tapping it opens
 * SplashScreen with the programme's "entryId".
 */
public class ReminderBroadcast extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogHelper.debug("ReminderBroadcast onReceive");
        // A missing id gives 0, so reminders without an id share notification 0 and replace each
        // other.
        int id = intent.getIntExtra("id", 0);

        Intent resultIntent = new Intent(context, SplashScreen.class);
        // A BroadcastReceiver's context has no task of its own, so starting an activity from it
        // needs a new task.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("entryId", intent.getStringExtra("entryId"));
        // Using id as the request code keeps each reminder's PendingIntent separate. Every
        // reminder targets the same class with no action, so with one shared code
        // FLAG_UPDATE_CURRENT would overwrite the earlier reminder's entryId. FLAG_ONE_SHOT lets
        // the PendingIntent be used only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, id, resultIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "mutv_channel_01");
        mBuilder.setContentTitle(intent.getStringExtra("title"));
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setColor(ContextCompat.getColor(context, R.color.red_text));
        mBuilder.setSmallIcon(R.drawable.ic_stat_notify_msg);
        // PRIORITY_MAX applies only before API 26. From API 26 the channel's IMPORTANCE_HIGH
        // decides instead, and an existing channel keeps the importance it was first created with.
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("mutv_channel_01", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        notificationManager.notify(id, mBuilder.build());
    }
}
