/*
 * Reacts to two broadcast actions. "play" resumes audio on the player view held by Singleton, and
 * "openapp" brings MainActivity forward.
 */
package com.lanvivex.mutv.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.Singleton;

/**
 * Handles the "com.lanvivex.mutv.play" and "com.lanvivex.mutv.openapp" actions. Any other action does
 * nothing.
 */
public class NotificationBroadcast extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogHelper.debug("NotificationBroadcast onReceive");

        if (intent.getAction().equals("com.lanvivex.mutv.play")) {
            // Nothing happens when no player view is registered with Singleton.
            if (Singleton.getInstance().getkAudioVideoView() != null) {
                LogHelper.debug("play audio from receiver");
                Singleton.getInstance().getkAudioVideoView().changeAudioStatus(true, context);
            }
        } else if (intent.getAction().equals("com.lanvivex.mutv.openapp")) {
            Intent mainIntent = new Intent();
            mainIntent.setClassName("com.lanvivex.mutv", "com.lanvivex.mutv.activity.MainActivity");
            // NEW_TASK is required because a receiver's context is not an activity. SINGLE_TOP
            // reuses MainActivity when it is already on top instead of creating another.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
    }
}
