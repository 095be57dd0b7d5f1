// Stand-in for the Kaltura player SDK's track types (a renderer's stream renditions).
package com.kaltura.playersdk.tracks;

public enum TrackType {
    /**
     * Video only; the Kaltura SDK also lists audio and text tracks.
     */
    VIDEO
}
