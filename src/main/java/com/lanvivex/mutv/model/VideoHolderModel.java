/*
 * Wraps a video list that may be null, plus ad flags, and hands it out as is, sorted in place, or
 * keyed by parsed time.
 */
package com.lanvivex.mutv.model;

import com.lanvivex.mutv.utils.ConstantHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoHolderModel {
	List<VideoModel> videoList;
	public List<VideoModel> selectedGroupVideos;
	boolean adsStatus = false;
	int adsPosition = 0;

	public int getAdsPosition() {
		return adsPosition;
	}

	public void setAdsPosition(int adsPosition) {
		this.adsPosition = adsPosition;
	}

	public boolean isAdsStatus() {
		return adsStatus;
	}

	public void setAdsStatus(boolean adsStatus) {
		this.adsStatus = adsStatus;
	}

	public List<VideoModel> getVideoList() {
		// A null list yields a new empty list on each call, so items added to it are not kept.
		if (videoList == null) {
			return new ArrayList<VideoModel>();
		}
		return videoList;
	}

	public List<VideoModel> getVideolistSorted() {
		// Returns null rather than an empty list when none is set; otherwise the held list itself
		// is reordered and returned.
		if (videoList == null) {
			return videoList;
		}

		// newest first, then by content id
		Collections.sort(videoList, new Comparator<VideoModel>() {
			@Override
			public int compare(VideoModel arg0, VideoModel arg1) {
				final int EQUAL = 0;
				int cmp = arg1.createDate.compareTo(arg0.createDate);
				if (cmp != EQUAL)
					return cmp;

				cmp = arg0.contentID.compareTo(arg1.contentID);
				if (cmp != EQUAL)
					return cmp;

				return EQUAL;
			}

		});

		return videoList;
	}

	public Map<Long, VideoModel> getVideoListWithTime() {
		HashMap<Long, VideoModel> map = new HashMap<Long, VideoModel>();
		if (videoList != null) {
			for (VideoModel v : videoList) {
				// Keys are times parsed from the date and vid_gmt strings; videos with the same
				// time collapse to the last one in list order.
				map.put(ConstantHelper.convertStringToTime(v.getVideoDate(),
						v.getVid_gmt()), v);
			}
		}
		return map;
	}

	public void setVideoList(List<VideoModel> videoList) {
		this.videoList = videoList;
	}
}
