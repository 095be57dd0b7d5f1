/*
 * Builds the pages of a horizontal ViewPager from one VideoModelGroup, choosing one of three
 * layouts for every page of the group: a banner ad, a full-width landscape banner that opens a
 * reminder, or a narrow portrait thumbnail. The group's isAds flag wins over getShowFullWidth;
 * only the thumbnail layout sets the shared ratio field, which getPageWidth then uses so that
 * several pages fit side by side. Clicks on full-width pages go to the HorizontalVideoCallBack,
 * while thumbnail clicks, share and "see more" go to the hosting MainActivity. destroyItem removes
 * the page and releases ad views.
 */
package com.lanvivex.mutv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.androidquery.AQuery;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.activity.MainActivity;
import com.lanvivex.mutv.interfaces.HorizontalVideoCallBack;
import com.lanvivex.mutv.model.UserModel;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.model.VideoModelGroup;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.LogHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class HorizontalVideoAdapter extends PagerAdapter {
    private Context context;
    private VideoModelGroup videoModelGroup;
    /**
     * Fraction of the pager width each page takes; stays 1 until a thumbnail page has been built,
     * and one value is shared by every page.
     */
    private float ratio = 1f;
    /**
     * May be null; only the full-width click checks it.
     */
    private HorizontalVideoCallBack horizontalVideoCallBack;

    public HorizontalVideoAdapter(Context context, VideoModelGroup videoModelGroup, HorizontalVideoCallBack horizontalVideoCallBack) {
        super();
        this.context = context;
        this.videoModelGroup = videoModelGroup;
        this.horizontalVideoCallBack = horizontalVideoCallBack;
    }

    @Override
    public float getPageWidth(int position) {
        // The default page width is one full pager width, so the result is just ratio; a page
        // measured before any thumbnail page exists is full width.
        return super.getPageWidth(position) * ratio;
    }

    @Override
    public int getCount()  {
        // One page per video entry, also for ad groups, where each entry shows an ad.
        return videoModelGroup.getVideoModelList().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView;

        // Inflated with attachToRoot false because the page is added to the container by hand at
        // the end; the root must be a LinearLayout for the casts in isViewFromObject and
        // destroyItem.
        itemView = LayoutInflater.from(context).inflate(R.layout.horizontal_video_item, container, false);

        final VideoModel videoModel = videoModelGroup.getVideoModelList().get(position);
        final RelativeLayout horizontalVideoItemLayout = (RelativeLayout) itemView.findViewById(R.id.horizontalVideoItemLayout);
        ImageView horizontalVideoItemImage = (ImageView) itemView.findViewById(R.id.horizontalVideoItemImage);
        LinearLayout horizontalVideoItemContainer = (LinearLayout) itemView.findViewById(R.id.horizontalVideoItemContainer);
        TextView horizontalVideoItemDuration = (TextView) itemView.findViewById(R.id.horizontalVideoItemDuration);
        TextView horizontalVideoItemSeeMoreVideos = (TextView) itemView.findViewById(R.id.horizontalVideoItemSeeMoreVideos);
        TextView horizontalVideoItemTitle = (TextView) itemView.findViewById(R.id.horizontalVideoItemTitle);

        TextView horizontalVideoItemCountdown = (TextView) itemView.findViewById(R.id.horizontalVideoItemCountdown);

        final ImageView horizontalVideoIcon = (ImageView) itemView.findViewById(R.id.horizontalVideoIcon);
        final TextView horizontalVideoIcon_subscribe = (TextView) itemView.findViewById(R.id.horizontalVideoIcon_subscribe_btn);
        ImageView horizontalVideoShareButton = (ImageView) itemView.findViewById(R.id.horizontalVideoShareButton);

        final LinearLayout horizontalVideoInfoLayout = (LinearLayout) itemView.findViewById(R.id.horizontalVideoInfoLayout);
        TextView horizontalVideoItemTitle2 = (TextView) itemView.findViewById(R.id.horizontalVideoItemTitle2);
        TextView horizontalVideoItemInfo = (TextView) itemView.findViewById(R.id.horizontalVideoItemInfo);
        TextView horizontalVideoItemDate = (TextView) itemView.findViewById(R.id.horizontalVideoItemDate);

        LinearLayout horizontalVideoItemContainer2 = (LinearLayout) itemView.findViewById(R.id.horizontalVideoItemContainer2);
        TextView horizontalVideoItemTitle3 = (TextView) itemView.findViewById(R.id.horizontalVideoItemTitle3);
        TextView horizontalVideoItemDate2 = (TextView) itemView.findViewById(R.id.horizontalVideoItemDate2);

        PublisherAdView horizontalVideoItemLiveAdsView = (PublisherAdView)itemView.findViewById(R.id.horizontalVideoItemLiveAdsView);
        PublisherAdView horizontalVideoItemVODAdsView = (PublisherAdView)itemView.findViewById(R.id.horizontalVideoItemVODAdsView);

        // AQuery is used only to fetch the two image views by id.
        final AQuery aq = new AQuery(itemView);

        // Ad pages hide both the thumbnail layout and the info block and show a single ad view.
        if (videoModelGroup.isAds()) {
            horizontalVideoItemLayout.setVisibility(View.GONE);
            horizontalVideoInfoLayout.setVisibility(View.GONE);

            // One request is built per page and loaded into only the live or the VOD ad view,
            // picked by isLive; the other view is hidden.
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

            if (videoModelGroup.isLive()) {
                horizontalVideoItemLiveAdsView.setVisibility(View.VISIBLE);
                horizontalVideoItemVODAdsView.setVisibility(View.GONE);

                horizontalVideoItemLiveAdsView.loadAd(adRequest);
            } else {
                horizontalVideoItemLiveAdsView.setVisibility(View.GONE);
                horizontalVideoItemVODAdsView.setVisibility(View.VISIBLE);

                horizontalVideoItemVODAdsView.loadAd(adRequest);
            }
        }
        else if (videoModelGroup.getShowFullWidth()) {
            // INVISIBLE keeps these overlay views' space in the layout, whereas the blocks below
            // use GONE and give up theirs.
            horizontalVideoIcon.setVisibility(View.INVISIBLE);
            horizontalVideoShareButton.setVisibility(View.INVISIBLE);
            horizontalVideoItemDuration.setVisibility(View.INVISIBLE);
            horizontalVideoItemSeeMoreVideos.setVisibility(View.INVISIBLE);
            horizontalVideoItemTitle.setVisibility(View.INVISIBLE);
            horizontalVideoItemCountdown.setVisibility(View.INVISIBLE);

            horizontalVideoItemLiveAdsView.setVisibility(View.GONE);
            horizontalVideoItemVODAdsView.setVisibility(View.GONE);

            horizontalVideoInfoLayout.setVisibility(View.GONE);

            horizontalVideoItemContainer.setVisibility(View.GONE);

            // The full-width layout swaps the thumbnail container for the second container and its
            // landscape background.
            horizontalVideoItemContainer2.setVisibility(View.VISIBLE);
            horizontalVideoItemContainer2.setBackgroundResource(R.drawable.custom_landscape_blacktone2);

            // The portrait image view is removed so the landscape image in the second image view
            // fills the page.
            aq.id(R.id.horizontalVideoItemImage).getImageView().setVisibility(View.GONE);

            Transformation transformation = ConstantHelper.getPicassoLandscapeRoundCornerTransformation(context);
            String fullImage = videoModel.getFullImage();
            // A null, empty or whitespace-only full image is replaced by a fixed URL, since
            // Picasso rejects an empty path.
            if(fullImage == null || fullImage.trim().length() == 0) {
                fullImage = "https://media.example";
            }

            Picasso.get().load(fullImage).transform(transformation).into(aq.id(R.id.horizontalVideoItemImage2).getImageView());

            // The whole page is the click target here; with no callback a tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(horizontalVideoCallBack != null) {
                        horizontalVideoCallBack.openReminder(videoModel);
                    }
                }
            });
        } else {

            // Thumbnail pages get equal left and right padding from the upcoming_padding
            // dimension.
            itemView.setPadding((int)context.getResources().getDimension(R.dimen.upcoming_padding), 0, (int)context.getResources().getDimension(R.dimen.upcoming_padding), 0);
            int w = container.getLayoutParams().width;
            int h = container.getLayoutParams().height;
            // Taking the larger and smaller sides makes the result the same in either orientation;
            // for a 1080 by 600 container, sw is 1080, sh is 600 and ratio is 600 / 1.2 / 1080,
            // about 0.46, so a page takes just under half the pager.
            int sw = Math.max(w, h);
            int sh = Math.min(w, h);
            // Page width fraction so that several pages are visible at once
            ratio = (float)sh / 1.2f / (float)sw;

            // A "show more" entry hides the video details and shows only the "see more" label,
            // which opens the top-pick screen.
            if (videoModel.getShowMore()) {
                horizontalVideoIcon.setVisibility(View.INVISIBLE);
                horizontalVideoShareButton.setVisibility(View.INVISIBLE);
                horizontalVideoItemDuration.setVisibility(View.INVISIBLE);
                horizontalVideoItemTitle.setVisibility(View.INVISIBLE);
                horizontalVideoItemCountdown.setVisibility(View.INVISIBLE);
                horizontalVideoInfoLayout.setVisibility(View.GONE);

                horizontalVideoItemSeeMoreVideos.setVisibility(View.VISIBLE);

                // The context must be a MainActivity, as in the share and page click handlers
                // below, or the cast fails on tap.
                horizontalVideoItemSeeMoreVideos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)context).topPickPressed();
                    }
                });

            }
            else {
                // Only the title, duration, share button and icon are shown; the countdown and
                // info block stay hidden.
                horizontalVideoIcon.setVisibility(View.VISIBLE);
                horizontalVideoShareButton.setVisibility(View.VISIBLE);
                horizontalVideoItemDuration.setVisibility(View.VISIBLE);
                horizontalVideoItemSeeMoreVideos.setVisibility(View.INVISIBLE);
                horizontalVideoItemTitle.setVisibility(View.VISIBLE);
                horizontalVideoItemCountdown.setVisibility(View.INVISIBLE);

                horizontalVideoInfoLayout.setVisibility(View.GONE);

                horizontalVideoShareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)context).shareVideo(videoModel, false);
                    }
                });

                // Member type 2, or a video flagged free, shows the icon; any other case shows the
                // subscribe button in its place.
                if (UserModel.getUserProfile(context).getMemberType() == 2 || videoModel.freeVideo) {
                    horizontalVideoIcon.setVisibility(View.VISIBLE);
                    horizontalVideoIcon_subscribe.setVisibility(View.GONE);

                }else {
                    horizontalVideoIcon.setVisibility(View.GONE);
                    horizontalVideoIcon_subscribe.setVisibility(View.VISIBLE);
                }

                // Opens the video by its entry value together with the group's category id.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)context).openTopPickVideo(videoModel.getVid_entry(), videoModelGroup.videoCategoryID);
                    }
                });
            }

            horizontalVideoItemContainer.setVisibility(View.VISIBLE);

            horizontalVideoItemContainer2.setVisibility(View.GONE);
            horizontalVideoItemLiveAdsView.setVisibility(View.GONE);
            horizontalVideoItemVODAdsView.setVisibility(View.GONE);

            // Every page but the last gets the custom_blacktone2 background; the last keeps the
            // layout's own background.
            if (position != getCount() - 1) {
                horizontalVideoItemContainer.setBackgroundResource(R.drawable.custom_blacktone2);
            }

            // Thumbnail pages load the portrait image into the first image view.
            ConstantHelper.loadImage(context, videoModel.getVideoThumbImagePotrait(), aq.id(R.id.horizontalVideoItemImage).getImageView(), true);
        }

        LogHelper.debug("horizontal item " + videoModel.getVideoTitle() + " : " + position + " : " + videoModel.getExpiredDate());

        // The video date is parsed once, with its GMT field, into milliseconds and reused for both
        // date formats below.
        long videoDateMillis = ConstantHelper.convertStringToTime(videoModel.getVideoDate(), videoModel.getVid_gmt());

        horizontalVideoItemDuration.setText(videoModel.getVideoDuration());
        // Texts are set after the branch for every page, hidden views included, so the main title
        // must be non-null even on ad pages.
        horizontalVideoItemTitle.setText(videoModel.getVideoMainTitle().toUpperCase());

        // The countdown text comes from the expiry date and is set whatever the view's visibility.
        String countdown = ConstantHelper.getRemainingDay(videoModel.getExpiredDate());
        horizontalVideoItemCountdown.setText(countdown);

        horizontalVideoItemTitle2.setText(videoModel.getVideoMainTitle());
        horizontalVideoItemInfo.setText(videoModel.getVideoMainInfo());
        horizontalVideoItemDate.setText(ConstantHelper.convertTimeToString(videoDateMillis, "dd MMM - HH:mm"));

        horizontalVideoItemTitle3.setText(videoModel.getVideoMainTitle().toUpperCase());
        // Upper-cased after formatting, so the weekday and month names come out in capitals too.
        horizontalVideoItemDate2.setText(ConstantHelper.convertTimeToString(videoDateMillis, "EEEE dd MMMM @HH:mm").toUpperCase());

        // The page must be added here and returned, as ViewPager expects from instantiateItem.
        container.addView(itemView, 0);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated root itself, so matching is by identity.
        return view == ((LinearLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An ad page's ad views are destroyed with it.
        if (videoModelGroup.isAds()) {
            ((PublisherAdView) ((View) object).findViewById(R.id.horizontalVideoItemLiveAdsView)).destroy();
            ((PublisherAdView) ((View) object).findViewById(R.id.horizontalVideoItemVODAdsView)).destroy();
        }
        // Removing the root is the counterpart of the addView in instantiateItem.
        container.removeView((LinearLayout) object);
    }
}
