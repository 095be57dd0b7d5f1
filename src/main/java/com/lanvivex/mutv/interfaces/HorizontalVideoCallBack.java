/*
 * Single callback asking the implementer to open a reminder for one video.
 */
package com.lanvivex.mutv.interfaces;

import com.lanvivex.mutv.model.VideoModel;

public interface HorizontalVideoCallBack {
    void openReminder(VideoModel videoModel);
}
