// Stand-in for the Kaltura player SDK's track manager (a renderer's rendition switcher): it lists
// the video renditions of the loaded media and keeps the selected one.
package com.kaltura.playersdk.tracks;

import java.util.List;

public class KTrackActions {
    private final List<TrackFormat> videoTracks;
    private int currentVideoTrack;

    public KTrackActions(List<TrackFormat> videoTracks) {
        this.videoTracks = videoTracks;
    }

    public List<TrackFormat> getVideoTrackList() {
        return videoTracks;
    }

    public TrackFormat getCurrentTrack(TrackType type) {
        return videoTracks.isEmpty() ? null : videoTracks.get(currentVideoTrack);
    }

    public void switchTrack(TrackType type, int index) {
        // Only the index is kept, whatever the type; the Kaltura SDK switches the rendition the
        // player uses.
        currentVideoTrack = index;
    }
}
