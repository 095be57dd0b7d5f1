/*
 * Turns parsed XML DOM elements into the app's model objects and plain values. Each parse method
 * finds elements by tag name beneath the given element. It then reads attributes through the
 * getAttribute helpers, which catch any failure and fall back to "" or 0, so a missing or
 * malformed attribute does not stop a parse. List parsers build one model per matching element in
 * document order. Single-result parsers read only the first match and otherwise return a freshly
 * constructed object, null, or an array of nulls; no state is shared between calls.
 */
package com.lanvivex.mutv.utils;

import com.lanvivex.mutv.model.DeviceModel;
import com.lanvivex.mutv.model.LanguageModel;
import com.lanvivex.mutv.model.PartnerModel;
import com.lanvivex.mutv.model.SettingModel;
import com.lanvivex.mutv.model.SubscriptionModel;
import com.lanvivex.mutv.model.VideoHolderModel;
import com.lanvivex.mutv.model.VideoModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLHelper {

    /**
     * Tag of the partner profile elements read by parsePartner; parseProfileIntoSession looks up
     * the same tag name as a literal.
     */
    public static final String PROFILE_TAG = "profile";
    /**
     * Tag of each language entry read by parseLocalizationList.
     */
    public static final String LANG_DATA = "lang_data";
    /**
     * Tag read by parseSetting; when several such elements are present, the last one decides the
     * result.
     */
    public static final String SETTING_TAG = "settings";
    /**
     * Tag of the container whose child nodes parseAndroidSubscription turns into subscriptions;
     * only the first such container is read.
     */
    public static final String ANDROID_SUBSCRIP_TAG = "android_subscription";


    /**
     * Get Attribute text from node
     */
    public static String getAttributeText(Node node, String key) {
        // The empty string is returned when the node is null, has no attribute map, or lacks the
        // key, so callers cannot tell an absent attribute from one set to "".
        String value = "";
        try {
            // Non-element nodes such as text have no attribute map (getAttributes gives null), so
            // the next line throws and the catch keeps the default; this is how whitespace
            // children are tolerated.
            NamedNodeMap attrs = node.getAttributes();
            Node item = attrs.getNamedItem(key);
            if (item != null)
            {
                value = item.getNodeValue();
            }
        }
        catch (Exception e) {
            // missing node or attribute: keep the default value
        }
        return value;
    }

    /**
     * Get Attribute integer from node
     */
    public static int getAttributeInteger(Node node, String key) {
        // Zero is returned for a missing node, a missing attribute, or a value Integer.parseInt
        // rejects: "12" gives 12, while "12.5", "abc" or a number beyond int range all give 0,
        // which looks the same as an explicit "0".
        int value = 0;
        try {
            NamedNodeMap attrs = node.getAttributes();
            Node item = attrs.getNamedItem(key);

            if (item != null) {
                value = Integer.parseInt(item.getNodeValue());
            }
        }
        catch (Exception e) {
            // missing or malformed attribute: keep the default value
        }
        return value;
    }


    /**
     * Get Attribute long from node
     */
    public static long getAttributeLong(Node node, String key) {
        // Same fallback rules as getAttributeInteger but with long range, so values above the int
        // limit still parse; any other parse failure yields 0.
        long value = 0;
        try {
            NamedNodeMap attrs = node.getAttributes();
            Node item = attrs.getNamedItem(key);

            if (item != null) {
                value = Long.parseLong(item.getNodeValue());
            }
        }
        catch (Exception e) {
            // missing or malformed attribute: keep the default value
        }
        return value;
    }


    /**
     * Reads the subscription products that are direct children of the first android_subscription
     * element and returns them in document order. An absent container, or one without children,
     * yields a new empty list. package_changed becomes true only for the value 1.
     */
    public static List<SubscriptionModel> parseAndroidSubscription(Element doc)
    {
        List<SubscriptionModel> subscriptionModelList = new ArrayList<>();

        NodeList nodeList = doc.getElementsByTagName(ANDROID_SUBSCRIP_TAG);

        // item(0) is null when no container element exists, so this one check covers an empty
        // match list.
        if (nodeList.item(0) == null)
        {
            return new ArrayList<>();
        }

        // Only the direct children of the first container are read; a second android_subscription
        // element is ignored.
        NodeList node2 = nodeList.item(0).getChildNodes();

        if (node2 == null || node2.getLength() == 0)
        {
            return new ArrayList<>();
        }

        int i;
        int itemSize = node2.getLength();
        for (i = 0; i < itemSize; i++) {
            // Children include whitespace text between elements; having no attributes, every read
            // on such a node falls back to its default.
            Node node1 = node2.item(i);
            if (node1 != null) {
                SubscriptionModel subscriptionModel = new SubscriptionModel(getAttributeText(node1, "product_id"),
                        getAttributeText(node1, "sub_pack"),
                        getAttributeInteger(node1, "sub_type"),
                        getAttributeText(node1, "promo_text"),
                        getAttributeInteger(node1, "package_changed") == 1);

                // Only models whose sub_pack holds at least one character are added; a null
                // sub_pack is excluded as well.
                if (subscriptionModel.sub_pack != null && subscriptionModel.sub_pack.length() > 0)
                {
                    subscriptionModelList.add(subscriptionModel);
                }
            }
        }

        return subscriptionModelList;
    }

    /**
     * Builds one PartnerModel per profile element anywhere below doc, in document order, and
     * returns an empty list when there are none. The attribute keys must match the response
     * exactly, including "preffered_partner_id" and "subcription_price"; a changed key would
     * silently read the default instead.
     */
    public static List<PartnerModel> parsePartner(Element doc)
    {
        List<PartnerModel> partnerModelList = new ArrayList<>();

        NodeList nodeList = doc.getElementsByTagName(PROFILE_TAG);

        int i;
        int itemSize = nodeList.getLength();
        for (i = 0; i < itemSize; i++)
        {
            Node node1 = nodeList.item(i);
            if (node1 != null) {

                LogHelper.debug("[parsePartner] Node = " + getAttributeInteger(node1, "id"));

                // Argument order must follow the PartnerModel constructor's parameter order;
                // absent integer fields arrive as 0 and absent text fields as "".
                PartnerModel partnerModel = new PartnerModel(
                        getAttributeInteger(node1, "id"),
                        getAttributeText(node1, "profile_name"),
                        getAttributeText(node1, "country"),
                        getAttributeText(node1, "iso_country_code"),
                        getAttributeText(node1, "profile_type"),
                        getAttributeInteger(node1, "partner_id"),
                        getAttributeText(node1, "partner_name"),
                        getAttributeInteger(node1, "preffered_partner_id"),
                        getAttributeText(node1, "sms_shortcode"),
                        getAttributeInteger(node1, "trial_option"),
                        getAttributeInteger(node1, "trial_period"),
                        getAttributeInteger(node1, "subscription_renewal"),
                        getAttributeText(node1, "subcription_price"),
                        getAttributeInteger(node1, "seasonpass_option"),
                        getAttributeInteger(node1, "vc_option"),
                        getAttributeText(node1, "discounted_price"),
                        getAttributeText(node1, "currency"),
                        getAttributeInteger(node1, "profile_status"),
                        getAttributeInteger(node1, "contest"),
                        getAttributeInteger(node1, "offer"),
                        getAttributeText(node1, "createdate"),
                        getAttributeText(node1, "sms_keyword"),
                        getAttributeText(node1, "profile_logo_title_img"),
                        getAttributeText(node1, "cta_banner_img"),
                        getAttributeText(node1, "profile_logo_title_imgv2"),
                        getAttributeText(node1, "subscription_item_id"),
                        getAttributeText(node1, "discounted_item_id"),
                        getAttributeText(node1, "trial_item_id"),
                        getAttributeText(node1, "sms_magic_keyword"),
                        getAttributeInteger(node1, "android_sub_type"),
                        getAttributeInteger(node1, "cta_delay"));

                // Sponsor image and link are applied through setters after construction rather
                // than as constructor arguments.
                partnerModel.setSponsorImgUrl(getAttributeText(node1, "sponsor_img"));
                partnerModel.setSponsorUrl(getAttributeText(node1, "sponsor_url"));

                partnerModelList.add(partnerModel);
            }
        }

        return partnerModelList;
    }

    /**
     * Parse Up Coming List
     */
    public static List<VideoModel> parseUpcomingList(Element doc)
    {

        // Each schedule_data element becomes an upcoming VideoModel, appended in document order;
        // an empty list means no schedule entries.
        List<VideoModel> items = new ArrayList<>();

        NodeList nodeList = doc.getElementsByTagName("schedule_data");

        LogHelper.debug("nodeList " + nodeList.getLength());

        int i;
        int itemSize = nodeList.getLength();
        for (i = 0; i < itemSize; i++) {
            Node node = nodeList.item(i);

            if (node != null) {
                VideoModel videoModel = new VideoModel(VideoModel.IS_UPCOMING);

                // PlanTitleID is read twice: as text for contentID and as an int for the id, so a
                // non-numeric value leaves the id at 0 while contentID keeps the text.
                videoModel.contentID = getAttributeText(node, "PlanTitleID");
                // The single channel_id becomes the only category; a missing value adds 0 rather
                // than leaving the list empty.
                videoModel.categoryList.add(getAttributeInteger(node, "channel_id"));

                videoModel.published = getAttributeInteger(node, "published") == 1;
                videoModel.setVideoDate(getAttributeText(node, "PlanDateTime"));
                videoModel.setVideoMainInfo(getAttributeText(node, "EPG"));
                // EpisodeName feeds both the main title and the title line, while TitleName feeds
                // the title.
                videoModel.setVideoMainTitle(getAttributeText(node, "EpisodeName"));
                // thumb_low becomes the thumbnail and thumb_high the larger image; the portrait
                // pair follows the same low/high split below.
                videoModel.setVideoThumbImage(getAttributeText(node, "thumb_low"));
                videoModel.image = getAttributeText(node, "thumb_high");
                videoModel.setVideoTitle(getAttributeText(node, "TitleName"));
                videoModel.setVideoTitleLine(getAttributeText(node, "EpisodeName"));
                videoModel.setId(getAttributeInteger(node, "PlanTitleID"));
                videoModel.setVid_gmt(getAttributeText(node, "PlanTimeZone"));
                videoModel.setShareUrl(getAttributeText(node, "share_url"));
                videoModel.imagePortrait = getAttributeText(node, "thumb_p_high");
                videoModel.thumbPortrait = getAttributeText(node, "thumb_p_low");
                // Both pinned and published are true only for the value 1; any other number or an
                // absent attribute gives false.
                videoModel.pinned = getAttributeInteger(node, "pinned") == 1;

                LogHelper.debug("check " + videoModel.getVideoMainTitle()  + " pinned = " + videoModel.pinned);
                items.add(videoModel);

            }
        }
        return items;
    }

    /**
     * Parse VOD List
     */
    public static List<VideoModel> parseVOD(Element doc)
    {

        // Each video_data element becomes a VOD VideoModel in document order.
        List<VideoModel> items = new ArrayList<>();

        NodeList nodeList = doc.getElementsByTagName("video_data");

        LogHelper.debug("nodeList " + nodeList.getLength());

        int i;
        int itemSize = nodeList.getLength();

        // One formatter is built per call and reused for every item; its pattern expects a
        // year-month-day part, a space, then 24-hour time with seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (i = 0; i < itemSize; i++) {
            Node node = nodeList.item(i);

            if (node != null) {

                VideoModel videoModel = new VideoModel(VideoModel.IS_VOD);

                videoModel.tags = getAttributeText(node, "video_tags");

                String categories = getAttributeText(node, "vod_category");
                // The category list may contain spaces, which are stripped before splitting. For
                // example, "3, 7" yields categories 3 and 7; an empty or non-numeric entry is left out.
                if (categories != null && categories.length() > 0)
                {
                    categories = categories.replace(" ", "");
                    String[] cates = categories.split(",");
                    for (int j = 0; j < cates.length; j++) {
                        try {
                            videoModel.categoryList.add(Integer.parseInt(cates[j]));
                        } catch (NumberFormatException e) {
                            // malformed entry: keep the other categories
                        }
                    }
                }

                videoModel.matchID = getAttributeText(node, "video_matchid");
                videoModel.itemLocked = getAttributeInteger(node, "locked") == 1;
                videoModel.freeVideo = getAttributeInteger(node, "free_video") == 1;
                videoModel.categories = getAttributeText(node, "video_categories");
                videoModel.setVideoDate(getAttributeText(node, "video_livedate"));

                // createDate stays unset only if getVideoDate returns null; text the pattern
                // cannot parse from its start, such as an empty string from a missing attribute,
                // sets it to the current time instead.
                if (videoModel.getVideoDate() != null)
                {
                    try {
                        videoModel.createDate = simpleDateFormat.parse(videoModel.getVideoDate());
                        LogHelper.debug("create date vod - " + videoModel.createDate);
                    } catch (ParseException e) {
                        videoModel.createDate = new Date();
                        LogHelper.debug("create date vod fail - " + videoModel.createDate);
                    }
                }

                videoModel.setVideoMainInfo(getAttributeText(node, "video_description"));
                videoModel.setVideoMainTitle(getAttributeText(node, "video_title"));
                // video_thumb_normal supplies both the default and the high thumbnail, while
                // video_thumb_low supplies the low one.
                videoModel.setVideoThumbImage(getAttributeText(node, "video_thumb_normal"));
                videoModel.setVideoThumbImageHigh(getAttributeText(node, "video_thumb_normal"));
                videoModel.setVideoThumbImageLow(getAttributeText(node, "video_thumb_low"));
                videoModel.setVideoThumbImagePotrait(getAttributeText(node, "video_thumb_p"));
                videoModel.setVideoTitle(getAttributeText(node, "video_title"));
                videoModel.setExpiredDate(getAttributeText(node, "video_expiredate"));
                videoModel.setId(getAttributeInteger(node, "vid"));
                // The duration in seconds is stored raw and also formatted for display; for
                // example 3725 becomes "01:02:05".
                int videoDuration = getAttributeInteger(node, "video_duration");
                videoModel.setVideoDuration(convertHHMMSS(videoDuration));
                videoModel.setDuration(videoDuration);
                videoModel.setVid_entry(getAttributeText(node, "video_entryID"));
                videoModel.setShareUrl(getAttributeText(node, "share_url"));

                items.add(videoModel);
            }
        }
        return items;
    }

    /**
     * Formats seconds as MM:SS below one hour, HH:MM:SS below one day, and otherwise as a day
     * count followed by HH:MM:SS and a trailing period. For example 125 gives "02:05", 3725 gives
     * "01:02:05", and 90061 gives "1 days 01:01:01.".
     */
    public static String convertHHMMSS(int secondsTotal) {
        // Seconds are split off by modulo 60 first; minutes, hours and days then follow by integer
        // division of the remaining totals.
        int seconds = secondsTotal % 60;
        int minutesTotal = secondsTotal / 60;
        if (minutesTotal >= 60) {
            int hoursTotal = minutesTotal / 60;
            int minutes = minutesTotal % 60;
            if (hoursTotal >= 24) {
                int days = hoursTotal / 24;
                int hours = hoursTotal % 24;
                return String.format("%d days %02d:%02d:%02d.", days, hours, minutes, seconds);
            } else
                return String.format("%02d:%02d:%02d", hoursTotal, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutesTotal, seconds);
        }
    }

    /**
     * Reads only the first video_data element into a VOD model; with none, the freshly constructed
     * model is returned with nothing set here. Unlike parseVOD it takes one video_category value
     * instead of splitting vod_category, fills contentID from vid, and does not set createDate.
     */
    public static VideoModel parsePromoVideo(Element doc)
    {

        VideoModel videoModel = new VideoModel(VideoModel.IS_VOD);

        NodeList nodeList = doc.getElementsByTagName("video_data");

        LogHelper.debug("nodeList " + nodeList.getLength());

        if (nodeList != null && nodeList.getLength() > 0) {
            Node node = nodeList.item(0);

            if (node != null) {
                videoModel.contentID = getAttributeText(node, "vid");
                videoModel.tags = getAttributeText(node, "video_tags");
                videoModel.categoryList.add(getAttributeInteger(node, "video_category"));
                videoModel.matchID = getAttributeText(node, "video_matchid");
                videoModel.itemLocked = getAttributeInteger(node, "locked") == 1;
                videoModel.freeVideo = getAttributeInteger(node, "free_video") == 1;
                videoModel.categories = getAttributeText(node, "video_categories");
                videoModel.setVideoDate(getAttributeText(node, "video_livedate"));
                videoModel.setVideoMainInfo(getAttributeText(node, "video_description"));
                videoModel.setVideoMainTitle(getAttributeText(node, "video_title"));
                videoModel.setVideoThumbImage(getAttributeText(node, "video_thumb_normal"));
                videoModel.setVideoThumbImageHigh(getAttributeText(node, "video_thumb_normal"));
                videoModel.setVideoThumbImageLow(getAttributeText(node, "video_thumb_low"));
                videoModel.setVideoThumbImagePotrait(getAttributeText(node, "video_thumb_p"));
                videoModel.setVideoTitle(getAttributeText(node, "video_title"));
                videoModel.setExpiredDate(getAttributeText(node, "video_expiredate"));
                videoModel.setId(getAttributeInteger(node, "vid"));
                int videoDuration = getAttributeInteger(node, "video_duration");
                // This duration text is unpadded minutes and seconds, so 125 seconds gives "2:5"
                // and 3725 gives "62:5", unlike the convertHHMMSS format that parseVOD uses.
                int minute = videoDuration / 60;
                int second = videoDuration % 60;
                videoModel.setVideoDuration(minute + ":" + second);
                videoModel.setDuration(videoDuration);
                videoModel.setVid_entry(getAttributeText(node, "video_entryID"));
                videoModel.setShareUrl(getAttributeText(node, "share_url"));
            }
        }
        return videoModel;
    }

    /**
     * Copies the ad position and ad status from the first schedule_list element into a new holder;
     * with none, the holder keeps its constructor defaults. ads_status counts as enabled only when
     * it equals 1.
     */
    public static VideoHolderModel parseCardDataAds(Element doc)
    {

        VideoHolderModel videoHolder = new VideoHolderModel();

        NodeList nodeList = doc.getElementsByTagName("schedule_list");
        if(nodeList != null && nodeList.getLength() > 0)
        {
            Node node = nodeList.item(0);

            videoHolder.setAdsPosition(getAttributeInteger(node, "ads_position"));
            videoHolder.setAdsStatus(getAttributeInteger(node, "ads_status") == 1);
        }

        return videoHolder;
    }

    /**
     * Same reads as parseCardDataAds, taken from the first video_list element instead.
     */
    public static VideoHolderModel parseVideoListData(Element doc)
    {

        VideoHolderModel videoHolder = new VideoHolderModel();

        NodeList nodeList = doc.getElementsByTagName("video_list");
        if(nodeList != null && nodeList.getLength() > 0)
        {
            Node node = nodeList.item(0);

            videoHolder.setAdsPosition(getAttributeInteger(node, "ads_position"));
            videoHolder.setAdsStatus(getAttributeInteger(node, "ads_status") == 1);
        }

        return videoHolder;
    }

    /**
     * Returns a 15-slot array of profile fields, filled only when exactly one profile element
     * exists below doc; zero or several leave every slot null. The array carries no labels, so
     * each slot's position is the only thing identifying its attribute.
     */
    public static String[] parseProfileIntoSession(Element doc)
    {

        NodeList nodeList = doc.getElementsByTagName("profile");
        String[] session = new String[15];
        if (nodeList.getLength() == 1) {
            Node node = nodeList.item(0);

             // Slot 0 joins first and last name with a space, so a missing last name leaves a
             // trailing space. Each attribute is read twice, once for the null test and once for
             // the value, and a null maps to "".
             session[0] = (getAttributeText(node, "first_name") == null ? "" : getAttributeText(node, "first_name")) + " " + (getAttributeText(node, "last_name") == null ? "" : getAttributeText(node, "last_name"));
             session[1] = (getAttributeText(node, "first_name") == null ? "" : getAttributeText(node, "first_name"));
             session[2] = (getAttributeText(node, "last_name") == null ? "" : getAttributeText(node, "last_name"));
             session[3] = (getAttributeText(node, "email_address") == null ? "" : getAttributeText(node, "email_address"));
             session[4] = (getAttributeText(node, "dob") == null ? "" : getAttributeText(node, "dob"));
             session[5] = (getAttributeText(node, "country") == null ? "" : getAttributeText(node, "country"));
             session[6] = (getAttributeText(node, "member_type") == null ? "" : getAttributeText(node, "member_type"));
             session[7] = (getAttributeText(node, "sub_type") == null ? "" : getAttributeText(node, "sub_type"));
             session[8] = (getAttributeText(node, "operating_system") == null ? "" : getAttributeText(node, "operating_system"));
             session[9] = (getAttributeText(node, "item") == null ? "" : getAttributeText(node, "item"));
             session[10] = (getAttributeText(node, "facebook_id") == null ? "" : getAttributeText(node, "facebook_id"));
             session[11] = (getAttributeText(node, "googleplus_id") == null ? "" : getAttributeText(node, "googleplus_id"));
             session[12] = (getAttributeText(node, "twitter_id") == null ? "" : getAttributeText(node, "twitter_id"));
             session[13] = (getAttributeText(node, "mid") == null ? "" : getAttributeText(node, "mid"));
             session[14] = (getAttributeText(node, "notification_type") == null ? "" : getAttributeText(node, "notification_type"));
        }

        return session;
    }

    public static List<LanguageModel> parseLocalizationList(Element doc)
    {

        // One LanguageModel per lang_data element, built from its title, id and localized title,
        // in document order.
        List<LanguageModel> languageModelList = new ArrayList<>();

        NodeList nodeList = doc.getElementsByTagName(LANG_DATA);

        // This returns a new empty list if the lookup yields null; an empty match list also ends
        // with an empty list, via the loop below.
        if (nodeList == null)
        {
            return new ArrayList<>();
        }

        int i;
        int itemSize = nodeList.getLength();
        for (i = 0; i < itemSize; i++)
        {
            Node node = nodeList.item(i);
            if (node != null) {
                LanguageModel languageModel = new LanguageModel(getAttributeText(node, "lang_title"),
                        getAttributeText(node, "lang_id"),
                        getAttributeText(node, "localized_title"));

                languageModelList.add(languageModel);
            }
        }

        return languageModelList;
    }

    public static SettingModel parseSetting(Element doc)
    {

        // Returns null when no settings element exists.
        NodeList nodeList = doc.getElementsByTagName(SETTING_TAG);

        int i;
        int itemSize = nodeList.getLength();

        SettingModel settingModel = null;

        // Each matching element replaces the model built for the previous one, so with several
        // settings elements only the last survives.
        for (i = 0; i < itemSize; i++)
        {
            Node node = nodeList.item(i);
            if (node != null) {

                LogHelper.debug("[parseSetting] " + node.toString());

                // The nine flags are passed in the SettingModel constructor's parameter order;
                // each reads 0 when absent.
                settingModel = new SettingModel(
                        getAttributeInteger(node, "marketing_push2"),
                        getAttributeInteger(node, "daily_news"),
                        getAttributeInteger(node, "united_today"),
                        getAttributeInteger(node, "press_conferences"),
                        getAttributeInteger(node, "kick_off"),
                        getAttributeInteger(node, "goals"),
                        getAttributeInteger(node, "match_reports"),
                        getAttributeInteger(node, "highlights_video"),
                        getAttributeInteger(node, "featured_video"));

                // man_utd_push and marketing_preference are applied after construction, through a
                // setter and a direct field write.
                settingModel.setMutv_push(getAttributeInteger(node, "man_utd_push"));

                settingModel.marketingPreference = getAttributeInteger(node, "marketing_preference");
            }
        }

        return settingModel;
    }

    /**
     * Parse TV channel
     */
    public static VideoModel parseTVChannel(Element doc)
    {

        // Builds a live VideoModel from the first channel_data element; with none, the unfilled
        // model is returned.
        VideoModel videoModel = new VideoModel(VideoModel.IS_LIVE);

        NodeList nodeList = doc.getElementsByTagName("channel_data");

        LogHelper.debug("nodeList " + nodeList.getLength());

        if (nodeList != null && nodeList.getLength() > 0) {
            Node item = nodeList.item(0);

            if (item != null) {
                videoModel.setVideoDate(getAttributeText(item, "start_date"));
                videoModel.setVideoMainInfo(getAttributeText(item, "desc"));
                // title fills both the main title and the title, and channel_id becomes the id.
                videoModel.setVideoMainTitle(getAttributeText(item, "title"));
                videoModel.setVideoThumbImage(getAttributeText(item, "social_sharing_thumbnail"));
                videoModel.setVideoTitle(getAttributeText(item, "title"));
                videoModel.setVid_entry(getAttributeText(item, "entry_id"));
                videoModel.setVid_config(getAttributeText(item, "config_id"));
                videoModel.setId(getAttributeInteger(item, "channel_id"));
                videoModel.setShareUrl(getAttributeText(item, "share_url"));
            }
        }
        return videoModel;
    }

    /**
     * Parse mutv device List
     */
    public static List<DeviceModel> parseDeviceList(Element doc) {

        // One DeviceModel per device element, in document order; the list is empty when none
        // exist.
        List<DeviceModel> items = new ArrayList<DeviceModel>();

        NodeList nodeList = doc.getElementsByTagName("device");
        LogHelper.debug("Get Device List");

        LogHelper.debug("nodeList " + nodeList.getLength());

        int i;
        int itemSize = nodeList.getLength();
        for (i = 0; i < itemSize; i++) {
            Node node = nodeList.item(i);

            if (node != null) {
                DeviceModel item = new DeviceModel();
                item.setDevice_id(getAttributeText(node, "device_id"));
                item.setOperating_system(getAttributeText(node,
                        "operating_system"));
                item.setDevice_brand(getAttributeText(node, "brand"));
                item.setDevice_model(getAttributeText(node, "model"));
                item.setDevice_name(getAttributeText(node, "device_name"));
                // play_status reads 0 when absent or non-numeric.
                item.setPlay_status(getAttributeInteger(node, "play_status"));
                items.add(item);

            }
        }

        return items;
    }

    /**
     * Returns the ksession attribute of the first tokenization element.
     */
    public static String parseKSession(Element doc) {

        String ksession = null;
        NodeList nodeList = doc.getElementsByTagName("tokenization");

        if (nodeList != null) {
            LogHelper.debug("Node Lize " + nodeList.getLength());

            // With no tokenization element, item(0) is null and getAttributeText catches the
            // resulting exception, so the result is "" rather than null; null remains only when
            // the node list itself is null.
            Node item = nodeList.item(0);

            ksession = getAttributeText(item,"ksession");
        }

        return ksession;
    }

}
