// Stand-in for the Kaltura player SDK's error listener (a renderer's events).
package com.kaltura.playersdk.events;

import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.types.KPError;

public interface KPErrorEventListener {
    void onKPlayerError(PlayerViewController playerViewController, KPError error);
}
