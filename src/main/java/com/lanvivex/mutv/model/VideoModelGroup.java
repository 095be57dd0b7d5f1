/*
 * Display settings for a titled row of VideoModel items: flags for show-more, pager dots, full
 * width, ads and live, plus a category id.
 */
package com.lanvivex.mutv.model;

import java.util.ArrayList;
import java.util.List;

public class VideoModelGroup { 
	private boolean showMoreVideo;
	private boolean pagerDot, fullWidth;
	private boolean isAds;
	private String title;
	private boolean isLive;
	private List<VideoModel> videoModelList;
	public String videoCategoryID;

	public VideoModelGroup() {
		// Starts with an empty list, an empty title and every flag false; videoCategoryID stays
		// null.
		videoModelList = new ArrayList<VideoModel>();
		title = "";
		showMoreVideo = false;
		pagerDot = false;
		fullWidth = false;
		isAds = false;
		isLive = false;
	}

	public void setVideoModelList(List<VideoModel> videoModelList) {
		// Stores the caller's list reference without copying it, so later changes the caller makes
		// show up here.
		this.videoModelList = videoModelList;
	}

	public List<VideoModel> getVideoModelList() {
		// Returns the held list itself, so adding to it changes the group.
		return videoModelList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setShowMoreVideo(boolean showMoreVideo) {
		this.showMoreVideo = showMoreVideo;
	}

	public boolean getShowMoreVideo() {
		return showMoreVideo;
	}

	public void setShowPagerDot(boolean pagerDot) {
		this.pagerDot = pagerDot;
	}

	public boolean getShowPagerDot() {
		return pagerDot;
	}

	public void setShowFullWidth(boolean fullWidth) {
		this.fullWidth = fullWidth;
	}

	public boolean getShowFullWidth() {
		return fullWidth;
	}

	public void setIsAds(boolean isAds) {
		this.isAds = isAds;
	}

	public boolean isAds() {
		return isAds;
	}

	public void setIsLive(boolean isLive) {
		this.isLive = isLive;
	}

	public boolean isLive() {
		return isLive;
	}

}
