// Stand-in for the Kaltura player SDK's track description (a renderer's stream rendition).
package com.kaltura.playersdk.tracks;

public class TrackFormat {
    private final String trackName;

    public TrackFormat(String trackName) {
        this.trackName = trackName;
    }

    public String getTrackName() {
        return trackName;
    }
}
