// Stand-in for the Kaltura player SDK's player states (a renderer's events).
package com.kaltura.playersdk.events;

public enum KPlayerState {
    /**
     * Only the states this stub reports; the Kaltura SDK's enum has more.
     */
    LOADED, READY, PLAYING, PAUSED, ENDED
}
