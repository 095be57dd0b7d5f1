/*
 * Single callback that hands the implementer the video that was chosen.
 */
package com.lanvivex.mutv.interfaces;

import com.lanvivex.mutv.model.VideoModel;

public interface SelectedVideoCallback {
    void selectedVideo(VideoModel video);
}
