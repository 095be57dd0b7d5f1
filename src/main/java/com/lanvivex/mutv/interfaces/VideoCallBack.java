/*
 * Callbacks for a video list: selection, sharing with a share-menu flag, reminder requests and
 * clicks on an item at a given index.
 */
package com.lanvivex.mutv.interfaces;

import com.lanvivex.mutv.model.VideoModel;

public interface VideoCallBack {

    void onVideoSelect(VideoModel videoModel);

    void shareListVideo(VideoModel videoModel, boolean isShareMenu);

    void setReminder(VideoModel videoModel);

    void itemClicked(VideoModel videoModel, int index);
}
