// Stand-in for Google Cast's route button set-up (the served cast framework needs Google Play
// services, which this host lacks): the button looks for remote playback routes through the
// (real) media router.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;

public class CastButtonFactory {
    /**
     * The context is ignored here; Google Cast's version takes the selector from the shared
     * CastContext, built for the configured receiver application.
     */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton mediaRouteButton) {
        mediaRouteButton.setRouteSelector(new MediaRouteSelector.Builder()
                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                .build());
    }
}
