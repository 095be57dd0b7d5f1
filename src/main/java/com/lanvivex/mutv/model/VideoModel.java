/*
 * Describes one video item, with its type, images, dates, categories and playback ids, and turns
 * it into a JSON object of tracking properties. The type value selects which keys
 * convertToJsonForTracking adds and, together with isChromecast, the key prefix from
 * trackingPrefix. getFullImage and setVideoThumbImage replace spaces with %20, and
 * getVideoDateLong converts the videoDate and vid_gmt strings through ConstantHelper. categoryList
 * holds numeric ids; for IS_VOD, tracking looks up a CategoryModel from the last id, or from
 * trackCategory when it is positive.
 */
package com.lanvivex.mutv.model;

import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.Singleton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoModel implements Serializable {
	/**
	 * IS_BANNER has no case in either tracking switch, so such items get only the shared keys and
	 * an empty prefix.
	 */
	public static final int IS_LIVE = 0, IS_UPCOMING = 1, IS_VOD = 2,
			IS_BANNER = 3;
	public static final int TOP_PICK_GRID = 0;
	public static final int TOP_PICK_BIG = 1;

	public String thumbPortrait;
	String videoDate;
	String videoThumbImage, videoThumbImageHigh, videoThumbImageLow, 
	videoThumbImagePotrait;
	String videoDuration;	

	String videoTitle;
	String videoMainInfo;
	String videoTitleLine;

	String videoMainTitle;
	public String categories = "";
	String vid_entry, vid_config, vid_gmt;

	private boolean showMore;
	/**
	 * Stays -1 until setId is called; convertToJsonForTracking sends it as contentID either way.
	 */
	int id = -1;
	public String contentID = "";
	/**
	 * Primary sort key in VideoHolderModel.getVideolistSorted; defaults to the moment this object
	 * was created.
	 */
	public Date createDate = new Date();
	int duration;
	// Below information is for upcoming event only
	String reminderStart = null, reminderEnd = null, expiredDate = null;
	public boolean isPromo = false;
	public boolean pinned = false;
	public boolean published = false;
	public boolean itemLocked = false;
	public String tags;
	public String image, imagePortrait;
	public String matchID;
	String shareUrl;
	public VideoModel model1, model2;
	public int type;
	public List<Integer> categoryList = new ArrayList<Integer>();
	public boolean freeVideo = false;
	/**
	 * A positive value overrides the last categoryList entry as the category sent in tracking.
	 */
	public int trackCategory = 0;

	public VideoModel() {
		// The default type is IS_UPCOMING, not IS_VOD.
		this.type = IS_UPCOMING;
		this.showMore = false;
	}

	public VideoModel(int type) {
		this.type = type;
		this.showMore = false;
	}

	public boolean getShowMore() {
		return showMore;
	}

	public void setShowMore(boolean showMore) {
		this.showMore = showMore;
	}

	public String getFullImage() {
		// Prefers image with spaces encoded as %20; otherwise falls back to videoThumbImage, which
		// setVideoThumbImage encodes the same way.
		if (image != null && image.length() > 0) {
			return image.replace(" ", "%20");
		} else {
			return videoThumbImage;
		}
	}

	public boolean checkCategory(String cat) {
		// Compares the ids as text, so "12" matches 12 but "012" does not; a null or empty cat, or
		// no categories, gives false.
		if (cat == null || cat.length() == 0 || categoryList.size() == 0)
			return false;

		for (Integer i : categoryList) {
			if ((String.valueOf(i)).equalsIgnoreCase(cat))
				return true;
		}
		return false;
	}

	public int category() {
		// Returns the last id in categoryList, or 0 when the list is empty.
		if (this.categoryList.size() == 0)
			return 0;
		return this.categoryList.get(this.categoryList.size() - 1);
	}

	public String getVideoThumbImage() {
		return videoThumbImage;
	}

	public void setVideoThumbImage(String videoThumbImage) {
		// Spaces become %20 so the value can be used in a URL; null is stored unchanged.
		if (videoThumbImage != null) {
			this.videoThumbImage = videoThumbImage.replace(" ", "%20");
		} else {
			this.videoThumbImage = videoThumbImage;
		}
	}

	public String getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(String videoDuration) {
		this.videoDuration = videoDuration;
	}

	public String getVideoDate() {
		return videoDate;
	}

	public Long getVideoDateLong() {
		// Without a videoDate this falls back to the current time in milliseconds.
		if (videoDate == null) {
			return (new Date()).getTime();
		} else {
			return ConstantHelper.convertStringToTime(videoDate, vid_gmt);
		}
	}

	public void setVideoDate(String videoDate) {
		this.videoDate = videoDate;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoMainInfo() {
		return videoMainInfo;
	}

	public void setVideoMainInfo(String videoMainInfo) {
		this.videoMainInfo = videoMainInfo;
	}

	public String getVideoMainTitle() {
		return (videoMainTitle == null) ? "" : videoMainTitle;
	}

	public void setVideoMainTitle(String videoMainTitle) {
		this.videoMainTitle = videoMainTitle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getReminderEnd() {
		return reminderEnd;
	}

	public void setReminderEnd(String reminderEnd) {
		this.reminderEnd = reminderEnd;
	}

	public String getReminderStart() {
		return reminderStart;
	}

	public void setReminderStart(String reminderStart) {
		this.reminderStart = reminderStart;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getVideoThumbImageHigh() {
		return videoThumbImageHigh;
	}

	public void setVideoThumbImageHigh(String bannerImage) {
		this.videoThumbImageHigh = bannerImage;
	}

	public String getVideoThumbImageLow() {
		return videoThumbImageLow;
	}

	public void setVideoThumbImageLow(String bannerImage) {
		this.videoThumbImageLow = bannerImage;
	}

	public String getVideoThumbImagePotrait() {
		return videoThumbImagePotrait;
	}

	public void setVideoThumbImagePotrait(String bannerImage) {
		this.videoThumbImagePotrait = bannerImage;
	}

	public String getVid_entry() {
		return vid_entry;
	}

	public void setVid_entry(String vid_entry) {
		this.vid_entry = vid_entry;
	}

	public String getVid_config() {
		if (this.vid_config == null || this.vid_config.length() == 0) {
			// A missing or empty config falls back to a fixed default id.
			return "30020902";
		}
		return vid_config;
	}

	public void setVid_config(String vid_config) {
		this.vid_config = vid_config;
	}

	public String getVideoTitleLine() {
		return videoTitleLine;
	}

	public void setVideoTitleLine(String v) {
		this.videoTitleLine = v;
	}

	public String getVideoTitleAndLine() {
		return videoTitle;
	}

	public String getVid_gmt() {
		return vid_gmt;
	}

	public void setVid_gmt(String vid_gmt) {
		this.vid_gmt = vid_gmt;
	}

	public String getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public JSONObject convertToJsonForTracking(boolean isChromecast,
			boolean audio) throws JSONException {

		// Computed first so every key below shares it; it is empty unless isChromecast is true for
		// a live, upcoming or VOD item.
		String myPrefix = trackingPrefix(isChromecast);
		JSONObject flurryObj = new JSONObject();

		switch (this.type) {
		case IS_LIVE:
			break;

		case IS_UPCOMING:
			// this would be channel
			if (categoryList != null && categoryList.size() > 0) {
				flurryObj.put(myPrefix + "channelID", categoryList.get(0));
			}
			break;

		case IS_VOD:
			if (this.matchID != null) {
				flurryObj.put(myPrefix + "matchID", this.matchID);
			}

			if (this.categoryList != null && this.categoryList.size() > 0) {
				CategoryModel cat = null;
				// trackCategory, when positive, wins over the last categoryList entry; no category
				// keys are added if getCategory returns null.
				if (this.trackCategory > 0) {
					cat = CategoryModel.getCategory(this.trackCategory);
				} else
					cat = 
					CategoryModel.getCategory(categoryList.get(categoryList
							.size() - 1));
				
				if (cat != null) {
					LogHelper.debug("found category and send : "
							+ cat.getCategoryName());
					// The same name is sent under both the category and VODCategory keys.
					flurryObj.put(myPrefix + "category", cat.getCategoryName()); 
					flurryObj.put(myPrefix + "VODCategory", cat.getCategoryName());
				}
			}

			if (this.tags != null) {
				flurryObj.put(myPrefix + "tags", tags);
			}

			break;
		}
		// Sent for every type, including -1 when no id was set.
		flurryObj.put(myPrefix + "contentID", id);
		
		// For audio the entry id comes from the Singleton instead of vid_entry, and no entryID key
		// is added if that id is null.
		if (audio) {
			if (Singleton.getInstance().getAudioEntryId() != null)
				flurryObj.put(myPrefix + "entryID", Singleton.getInstance()
					.getAudioEntryId());	
		}else if (this.vid_entry != null)
			flurryObj.put(myPrefix + "entryID", this.vid_entry);
		if (this.videoMainTitle != null)
			flurryObj.put(myPrefix + "title", this.videoMainTitle);
		if (this.videoMainInfo != null)
			flurryObj.put(myPrefix + "description", this.videoMainInfo);
		
		return flurryObj;
	}

	public String trackingPrefix(boolean isChromecast) {
		// Only with isChromecast do live, upcoming and VOD items get a prefix; every other case,
		// IS_BANNER included, gets the empty string.
		switch (this.type) {
		case IS_LIVE:
			if (isChromecast)
				return "mutvplay.content.livestream.";
			break;

		case IS_UPCOMING:
			if (isChromecast)
				return "mutvplay.content.upcoming.";
			break;

		case IS_VOD:
			if (isChromecast)
				return "mutvplay.content.vod.";
			break;
		}
		return "";
	}

	public static VideoModel bannerModel() {
		// Uses the default constructor, then switches the type from IS_UPCOMING to IS_BANNER.
		VideoModel model = new VideoModel();
		model.type = VideoModel.IS_BANNER;
		return model;
	}
}
