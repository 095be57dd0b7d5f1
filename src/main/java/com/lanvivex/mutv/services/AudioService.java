/*
 * onStartCommand acts on the intent's action alone. Either start action starts the service in the
 * foreground, or updates it if it already is, with a notification built for that state. Any other
 * action, including a null intent, stops it. buildNotification creates the channel, fills a
 * RemoteViews layout and picks the button's broadcast, resetting Singleton's
 * pausedDurationInBackground when it switches to the open-app action. Both PendingIntents go to
 * NotificationBroadcast.
 */
package com.lanvivex.mutv.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.layout.NotificationAudioView;
import com.lanvivex.mutv.utils.Singleton;

/**
 * Foreground service behind audio mode. NotificationAudioView starts it with
 * ACTION_START_FOREGROUND_SERVICE_PLAY or _PAUSE to show the audio notification in that state, and
 * with ACTION_STOP_FOREGROUND_SERVICE to remove it. The notification's button sends NOTIFY_PLAY
 * (NotificationBroadcast toggles the audio); after 200 paused seconds it sends NOTIFY_OPEN_APP
 * instead. A tap on the notification opens the app.
 */
public class AudioService extends Service {

    private static final String CHANNEL_ID = "mutv_audio";
    /**
     * A fixed id, so each startForeground replaces the same notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 100;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent falls through to the stop branch.
        String action = intent != null ? intent.getAction() : null;
        if ("ACTION_START_FOREGROUND_SERVICE_PLAY".equals(action)) {
            startForeground(NOTIFICATION_ID, buildNotification(true));
        } else if ("ACTION_START_FOREGROUND_SERVICE_PAUSE".equals(action)) {
            startForeground(NOTIFICATION_ID, buildNotification(false));
        } else {
            stopForeground(true);
            stopSelf();
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated, and the
        // notification returns only with a new start.
        return START_NOT_STICKY;
    }

    private Notification buildNotification(boolean isPlaying) {
        // Channels exist only from API 26. Creating a channel with an id that already exists only
        // updates its name and description.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }

        RemoteViews view = new RemoteViews(getPackageName(), R.layout.notification_audio);
        view.setTextViewText(R.id.txt_notification_audio, getString(isPlaying ? R.string.audio_notification_playing : R.string.audio_notification_paused));
        view.setImageViewResource(R.id.img_notification_status, isPlaying ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp);

        String buttonAction = NotificationAudioView.NOTIFY_PLAY;
        // Only a paused build checks the counter. At 200 or more (say 250), the button opens the
        // app and the counter goes back to 0, so the next paused build uses NOTIFY_PLAY again
        // unless the counter climbs back to 200.
        if (!isPlaying && Singleton.getInstance().pausedDurationInBackground >= 200) {
            buttonAction = NotificationAudioView.NOTIFY_OPEN_APP;
            Singleton.getInstance().pausedDurationInBackground = 0;
        }
        // Request codes 1 and 2 keep the button's PendingIntent apart from the notification tap's.
        view.setOnClickPendingIntent(R.id.img_notification_status, broadcast(1, buttonAction));

        // setOngoing(isPlaying) makes only the playing notification ongoing. setOnlyAlertOnce
        // keeps each rebuild from alerting again.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_notify_msg)
                .setCustomContentView(view)
                .setContentIntent(broadcast(2, NotificationAudioView.NOTIFY_OPEN_APP))
                .setOngoing(isPlaying)
                .setOnlyAlertOnce(true)
                .build();
    }

    private PendingIntent broadcast(int requestCode, String action) {
        Intent intent = new Intent(this, NotificationBroadcast.class).setAction(action);
        // FLAG_IMMUTABLE means the receiver gets the intent exactly as built here.
        // FLAG_UPDATE_CURRENT refreshes a matching existing PendingIntent with this intent's
        // extras.
        return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
