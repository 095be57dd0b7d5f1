/*
 * Turns a list of video models into rows for a list view and binds each row's widgets.
 * setVideoModels builds the rows from the constructor's videos: it keeps every video in on-demand
 * mode but only published ones otherwise. On a phone layout each kept video is its own row. In
 * tablet landscape the kept videos split into a two-item first row, an optional banner row and one
 * bottom row that holds a horizontal recycler. getView picks a layout from getItemViewType and
 * reuses row holders kept in view tags. It fills the widgets through one shared AQuery and sends
 * clicks for selection, reminders and sharing to the VideoCallBack. updateList removes live items
 * whose start time has passed and rebuilds the rows.
 */
package com.lanvivex.mutv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.holder.ViewHolder;
import com.lanvivex.mutv.interfaces.VideoCallBack;
import com.lanvivex.mutv.model.ReminderModel;
import com.lanvivex.mutv.model.VideoGroup;
import com.lanvivex.mutv.model.VideoHolderModel;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SQLHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpcomingAdapter extends BaseAdapter {

    /**
     * Built once in the constructor and reused for every loadAd call in setupAdView.
     */
    PublisherAdRequest adRequest = null;

    LayoutInflater inflator;
    Context mContext;
    AQuery aq;

    int position;
    /**
     * Read from a boolean resource. It picks both the grouping in setVideoModels and the set of
     * layouts getView inflates.
     */
    boolean isTabletLand = false;
    VideoCallBack callBack;
    /**
     * The rows the adapter shows. setVideoModels clears and refills this same list, so the
     * reference getVideoList returns stays current.
     */
    List<VideoGroup> videoGroups = new ArrayList<>();
    /**
     * The last list handed to setVideoModels, unpublished items included. updateList filters this
     * list, not the groups, and then rebuilds from the result.
     */
    List<VideoModel> contentFullList;
    VideoModel videoItem = null;
    /**
     * True for on-demand content: every item is kept, duration, share and expiry are shown, and
     * updateList does nothing. False for upcoming live content: only published items, reminder
     * toggles and start-time ranges.
     */
    boolean isVOD = false;
    /**
     * Supplies the starting videos and the ad settings (isAdsStatus, getAdsPosition) that both
     * grouping and the phone rows read.
     */
    VideoHolderModel videoHolder = new VideoHolderModel();
    /**
     * Matched by id against each live item to draw its reminder state. setReminders replaces the
     * whole list. Tablet bottom rows read reminders from SQLHelper instead.
     */
    List<ReminderModel> reminders = new ArrayList<>();
    /**
     * Fixed when the adapter is built. It is used only to size the tablet first row when that
     * row's view is inflated.
     */
    int screenWidth;

    /**
     * isVOD, isTabletLand and videoHolder must be assigned before setVideoModels runs at the end,
     * because the grouping reads all three. The AQuery is bound to the given view here and rebound
     * to each row in getView.
     */
    public UpcomingAdapter(Context context, boolean isVOD, VideoHolderModel videoHolder, View view, VideoCallBack callBack) {
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isVOD = isVOD;
        this.isTabletLand = context.getResources().getBoolean(R.bool.isTabletLand);
        adRequest = new PublisherAdRequest.Builder().build();
        mContext = context;
        aq = new AQuery(view);

        this.callBack = callBack;
        this.videoHolder = videoHolder;
        screenWidth = ConstantHelper.screenWidth(context);
        // Prefers the selected group's videos when that list is non-empty, and otherwise falls
        // back to the holder's full video list.
        if(videoHolder.selectedGroupVideos != null && videoHolder.selectedGroupVideos.size() > 0)
            setVideoModels(videoHolder.selectedGroupVideos);
        else
            setVideoModels(videoHolder.getVideoList());
    }

    /**
     * Live mode only. Keeps the items whose start time is still in the future. An item that starts
     * exactly now counts as passed, because after() is strict. The rows are rebuilt and the view
     * refreshed only when at least one item was dropped. The dropped items also leave
     * contentFullList for good, since setVideoModels stores the filtered list. If any item fails
     * to parse, the whole pass stops and the rows stay as they were.
     */
    public void updateList() {
        if(isVOD) {
            return;
        }
        // Returns early with no rows or no source items. This skips the parse loop when there is
        // nothing to refresh.
        if(videoGroups == null || videoGroups.size() == 0)
            return;
        if(contentFullList == null || contentFullList.size() == 0)
            return;
        try {

            // The trailing Z expects a numeric zone offset such as +0800 directly after the
            // seconds. That is why the date text and the gmt value are joined with no separator on
            // the parse line below.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
            Date today = new Date();
            List<VideoModel> listItem = new ArrayList<>();
            for(VideoModel item : contentFullList) {
                Date startDate = sdf.parse(item.getVideoDate() + item.getVid_gmt());
                LogHelper.debug("checking upcoming passed or not ! = " + startDate + " vs " + today);
                if(startDate.after(today)) {
                    LogHelper.debug("not yet pass!");
                    listItem.add(item);
                } else {
                    LogHelper.debug("pass!");
                }

            }
            LogHelper.debug("has item to remove ? " + listItem.size() + " vs " + contentFullList.size());
            // Equal sizes mean nothing has passed. This skips a rebuild that would only reproduce
            // the same groups and trigger a needless redraw.
            if(listItem.size() != contentFullList.size()) {
                setVideoModels(listItem);
                notifyDataSetChanged();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows, not videos. In tablet landscape, five kept videos with ads on give three rows.
     */
    @Override
    public int getCount() {

        LogHelper.debug("total video group = " + videoGroups.size());
        return videoGroups.size();
    }

    @Override
    public VideoGroup getItem(int i) {
        return videoGroups.get(i);
    }


    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    // 0 = phone row, 1 = tablet first row, 2 = banner, 3 = tablet bottom row
    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns. Otherwise the list view cannot keep a
        // separate recycle pool for each layout, and the casts of view tags in getView depend on
        // those pools.
        return 4;
    }

    /**
     * The phone layout always answers 0. In tablet landscape, row 0 is the first row, and a banner
     * row is recognised by its first model's type. Any other row is a bottom row.
     */
    @Override
    public int getItemViewType(int position) {

        if(!isTabletLand)
            return 0;
        else if(position == 0) {
            LogHelper.debug("this is first row " + position);
            return 1;
        } else if(getItem(position).get(0).type == VideoModel.IS_BANNER) {
            LogHelper.debug("this is banner " + position);
            return 2;
        } else {
            LogHelper.debug("this is bottom row " + position);
            return 3;
        }

    }

    /**
     * Recycled views come from the pool of the same view type, so the tag on a reused view is the
     * holder that was built when that layout was inflated. On the tablet path both holders are
     * created fresh on each call, but only the one matching the row's layout is filled or replaced
     * from the tag.
     */
    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {

        View vi = view;
        AQuery query;

        if (isTabletLand) {
            LogHelper.debug("setup list = " + pos);
            ViewHolder.UpcomingHolder holder = new ViewHolder.UpcomingHolder();
            ViewHolder.TopPickHolder holderTopPicks = new ViewHolder.TopPickHolder();
            // Banner row: only the ad container is looked up. setupAdView finds the two ad views
            // inside it on each bind.
            if(getItemViewType(pos) == 2) {

                if(view == null) {
                    vi = inflator.inflate(R.layout.layout_ads, null);
                    AQuery adQuery =  new AQuery(vi);
                    holder.adLayout = (LinearLayout)
                            adQuery.id(R.id.adView).getView();
                    vi.setTag(holder);
                } else {
                    holder = (ViewHolder.UpcomingHolder) vi.getTag();
                }

            } else if(getItemViewType(pos) == 1) {
                // In on-demand mode the first row uses the top-pick layout and its own holder
                // type, so the holder created above stays unused for this row.
                if(isVOD) {
                    if(view == null) {
                        vi = inflator.inflate(R.layout.top_pick_list_item, null);
                        vi.setBackgroundResource(R.color.colorBlack);
                        holderTopPicks.videoTitleLeft = (TextView) vi.findViewById(R.id.top_pick_title_left);
                        holderTopPicks.videoDateLeft = (TextView) vi.findViewById(R.id.top_pick_time_left);
                        holderTopPicks.videoDurationLeft = (TextView) vi.findViewById(R.id.top_pick_duration_left);
                        holderTopPicks.videoThumbLeft = (ImageView) vi.findViewById(R.id.video_thumb_left);
                        holderTopPicks.shareIconLeft = (ImageView) vi.findViewById(R.id.share_video_left);
                        holderTopPicks.topPickLeft = (RelativeLayout) vi.findViewById(R.id.top_pick_left_container);

                        holderTopPicks.videoTitleRight = (TextView) vi.findViewById(R.id.top_pick_title_right);
                        holderTopPicks.videoDateRight = (TextView) vi.findViewById(R.id.top_pick_time_right);
                        holderTopPicks.videoDurationRight = (TextView) vi.findViewById(R.id.top_pick_duration_right);
                        holderTopPicks.videoThumbRight = (ImageView) vi.findViewById(R.id.video_thumb_right);
                        holderTopPicks.shareIconRight = (ImageView) vi.findViewById(R.id.share_video_right);
                        holderTopPicks.topPickRight = (RelativeLayout) vi.findViewById(R.id.top_pick_right_container);

                        vi.setTag(holderTopPicks);


                    } else {
                        holderTopPicks = (ViewHolder.TopPickHolder) vi.getTag();
                    }
                } else {
                    if(view == null) {
                        vi = inflator.inflate(R.layout.upcoming_tablet_first_row, null);

                        holder.leftView = (RelativeLayout) vi.findViewById(R.id.leftView);
                        holder.rightView = (RelativeLayout) vi.findViewById(R.id.rightView);

                        // Sizes both halves of the first row once, when the row is inflated. For
                        // example, screenWidth 1280, side padding 20 and middle gap 10 give w =
                        // (1280 - 20 - 20 - 10) / 2 = 615. The helper then turns that width into
                        // the height both halves get.
                        int sidePadding = mContext.getResources().getDimensionPixelOffset(R.dimen.upcoming_item_side_p);
                        int sideMiddle = mContext.getResources().getDimensionPixelOffset(R.dimen.upcoming_item_side_middle);

                        int w = (screenWidth - sidePadding - sidePadding - sideMiddle) / 2;
                        int newHeight = ConstantHelper.getAspectRatioHeight(w);

                        holder.leftView.getLayoutParams().height = newHeight;
                        holder.rightView.getLayoutParams().height = newHeight;

                        holder.videoTitleLeft = (TextView) vi.findViewById(R.id.upcoming_left_title);
                        holder.videoDateLeft = (TextView) vi.findViewById(R.id.upcoming_alert_date_left);
                        holder.leftNotification = (RelativeLayout) vi.findViewById(R.id.left_reminder);
                        holder.videoThumbLeft = (ImageView) vi.findViewById(R.id.left_video_thumb);
                        holder.leftAlert = (ImageView) vi.findViewById(R.id.icon_alert);

                        holder.videoTitleRight = (TextView) vi.findViewById(R.id.upcoming_right_title);
                        holder.videoDateRight = (TextView) vi.findViewById(R.id.upcoming_alert_date_right);
                        holder.rightNotification = (RelativeLayout) vi.findViewById(R.id.right_reminder);
                        holder.videoThumbRight = (ImageView) vi.findViewById(R.id.right_video_thumb);
                        holder.videoInfoRight = (TextView) vi.findViewById(R.id.upcoming_right_info);
                        holder.rightAlert = (ImageView) vi.findViewById(R.id.icon_alert_right);

                        // Only the right thumbnail is widened, and its width comes from the row
                        // height. The right side later loads a portrait image rather than the
                        // landscape one the left side uses.
                        int newWidth = ConstantHelper.getAspectRatioHeight(
                                newHeight, 214.0F, 187.0F);

                        holder.videoThumbRight.getLayoutParams().width = newWidth;

                        vi.setTag(holder);

                    } else {
                        holder = (ViewHolder.UpcomingHolder) vi.getTag();
                    }
                }

            } else {
                // Bottom row: the holder keeps only the RecyclerView. Its adapter is attached on
                // every bind in case 3.
                if(view == null) {
                    vi = inflator.inflate(R.layout.upcoming_tablet_bottom_row, null);
                    holder.recyclerView = (RecyclerView)vi.findViewById(R.id.customRecycleView);
                    vi.setTag(holder);
                } else {
                    holder = (ViewHolder.UpcomingHolder) vi.getTag();
                }
            }
            


            // Rebinds the shared AQuery to this row's view, so the id lookups that follow resolve
            // inside this row and not a previous one.
            query = aq.recycle(vi);

            switch (getItemViewType(pos)) {
                case 1:

                    // The first-row group holds at most the first two kept videos. Index 0 fills
                    // the left slot.
                    VideoModel item = videoGroups.get(pos).get(0);

                    if(item != null) {
                        if(isVOD) {
                            if (holderTopPicks != null) {

                                query.id(R.id.top_pick_left_container).visible();
                                // The text set here is replaced a few lines below by the
                                // minutes-and-seconds text built from getDuration.
                                query.id(holderTopPicks.videoDurationLeft).text(item.getVideoDuration());
                                query.id(holderTopPicks.videoTitleLeft).text(item.getVideoTitle());
                                // The listener reads the group at pos when it is clicked, so it
                                // reports whatever row sits at that position at that time.
                                query.id(holderTopPicks.topPickLeft).getView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VideoGroup group = getItem(pos);
                                        callBack.itemClicked(group.get(0), pos);
                                    }
                                });
                                // Storing the model in the view's tag lets the share listener read
                                // the current item from the clicked view. This stays correct when
                                // the view is rebound to another row.
                                query.id(holderTopPicks.shareIconLeft).getView().setTag(item);

                                query.id(holderTopPicks.shareIconLeft).getView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VideoModel item = (VideoModel) v.getTag();
                                        share(item);
                                    }
                                });
                                LogHelper.debug("[" + pos + "] Video URL " + item.getVideoThumbImage());
                                ConstantHelper.loadLandscapeRoundedImage(mContext, item.getVideoThumbImage(), holderTopPicks.videoThumbLeft);

                                // Formats seconds as m:ss. For example, 45 gives "0:45", and 125
                                // gives min 2 and remainingSec 5, so "2:05".
                                if (item.getDuration() < 60) {
                                    query.id(holderTopPicks.videoDurationLeft).text("0:" + String.format("%02d", item.getDuration()));
                                } else {

                                    int min = item.getDuration() / 60;
                                    int remainingSec = item.getDuration() - (min * 60);
                                    query.id(holderTopPicks.videoDurationLeft).text(min + ":" + String.format("%02d", remainingSec));
                                }

                                // The date line in on-demand mode shows the time left before the
                                // expiry date, as returned by ConstantHelper.
                                String videoDate = ConstantHelper.getRemainingDay(item.getExpiredDate());
                                query.id(holderTopPicks.videoDateLeft).text(videoDate);
                            }
                        } else {

                            if (holder != null) {

                                query.id(R.id.leftView).visible();
                                // Live items report a selection through onVideoSelect, while
                                // on-demand items use itemClicked with the row position.
                                query.id(holder.leftView).getView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VideoGroup group = getItem(pos);
                                        callBack.onVideoSelect(group.get(0));

                                    }
                                });
                                query.id(holder.videoTitleLeft).text(item.getVideoTitleLine());
                                String upcomingDate = ConstantHelper.getUpcomingTimeRange(item.getVideoDate(),item.getVid_gmt());
                                query.id(holder.videoDateLeft).text(upcomingDate);
                                LogHelper.debug("[" + pos + "] Video URL " + item.getVideoThumbImage());
                                ConstantHelper.loadLandscapeRoundedImage(mContext, item.getVideoThumbImage(), holder.videoThumbLeft);

                                // A linear search of the reminder list by id. A null list simply
                                // counts as no reminder.
                                boolean foundReminder = false;
                                if (getReminders() != null) {
                                    for (ReminderModel reminderModel : getReminders()) {
                                        if (reminderModel.getId() == item.getId()) {
                                            foundReminder = true;
                                            break;
                                        }
                                    }
                                }
                                // Both branches set the icon and background, because a recycled
                                // row may still show another item's reminder state.
                                if (foundReminder) {
                                    holder.leftAlert.setImageResource(R.drawable.icon_tick_white);
                                    holder.leftNotification.setBackgroundResource(R.color.colorRed);
                                } else {

                                    holder.leftAlert.setImageResource(R.drawable.icon_alert_gray);
                                    holder.leftNotification.setBackgroundResource(R.color.colorBlack);
                                }


                                // The reminder button carries its model in the tag, so the click
                                // passes the right item to setReminder after the view is recycled.
                                query.id(holder.leftNotification).getView().setTag(item);
                                query.id(holder.leftNotification).getView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        VideoModel item = (VideoModel) v.getTag();
                                        callBack.setReminder(item);
                                    }
                                });
                            }
                        }

                    } else if(isVOD) {
                        query.id(R.id.top_pick_left_container).invisible();
                    } else {
                        query.id(R.id.leftView).visible();
                    }

                    // Index 1 is the second kept video, which fills the right slot of the first
                    // row.
                    VideoModel item2 = videoGroups.get(pos).get(1);

                    if(item2 != null) {
                        if(isVOD) {
                            if (holderTopPicks != null) {
                                query.id(R.id.top_pick_right_container).visible();

                                // As on the left, this text is overwritten below by the formatted
                                // duration.
                                query.id(holderTopPicks.videoDurationRight).text(item2.getVideoDuration());
                                query.id(holderTopPicks.videoTitleRight).text(item2.getVideoTitle());
                                query.id(holderTopPicks.topPickRight).getView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VideoGroup group = getItem(pos);
                                        callBack.itemClicked(group.get(1), pos);
                                    }
                                });
                                query.id(holderTopPicks.shareIconRight).getView().setTag(item2);

                                query.id(holderTopPicks.shareIconRight).getView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VideoModel item = (VideoModel) v.getTag();
                                        share(item);
                                    }
                                });
                                LogHelper.debug("[" + pos + "] Video URL " + item2.getVideoThumbImage());
                                ConstantHelper.loadLandscapeRoundedImage(mContext, item2.getVideoThumbImage(), holderTopPicks.videoThumbRight);

                                if (item2.getDuration() < 60) {
                                    query.id(holderTopPicks.videoDurationRight).text("0:" + String.format("%02d", item2.getDuration()));
                                } else {

                                    int min = item2.getDuration() / 60;
                                    int remainingSec = item2.getDuration() - (min * 60);
                                    query.id(holderTopPicks.videoDurationRight).text(min + ":" + String.format("%02d", remainingSec));
                                }

                                // Expiry countdown for the right item, computed the same way as
                                // for the left.
                                String videoDate = ConstantHelper.getRemainingDay(item2.getExpiredDate());
                                query.id(holderTopPicks.videoDateRight).text(videoDate);
                            }
                        } else {
                            if (holder != null) {
                                query.id(R.id.rightView).visible();
                                query.id(holder.rightView).getView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VideoGroup group = getItem(pos);
                                        callBack.onVideoSelect(group.get(1));

                                    }
                                });
                                query.id(holder.videoTitleRight).text(item2.getVideoTitleLine());
                                String upcomingDate = ConstantHelper.getUpcomingTimeRange(item2.getVideoDate(),item2.getVid_gmt());
                                query.id(holder.videoDateRight).text(upcomingDate);
                                // Only the right slot of the live first row shows the extra
                                // main-info line.
                                query.id(holder.videoInfoRight).text(item2.getVideoMainInfo());
                                LogHelper.debug("[" + pos + "] Video URL " + item2.getVideoThumbImage());
                                // The right slot loads the portrait thumbnail through loadImage,
                                // unlike the left slot's rounded landscape image.
                                ConstantHelper.loadImage(mContext, item2.thumbPortrait, holder.videoThumbRight, true);

                                boolean foundReminder = false;
                                if (getReminders() != null) {
                                    for (ReminderModel reminderModel : getReminders()) {
                                        if (reminderModel.getId() == item2.getId()) {
                                            foundReminder = true;
                                            break;
                                        }
                                    }
                                }
                                // As on the left, both states are written explicitly so a reused
                                // row never keeps a stale tick.
                                if (foundReminder) {
                                    holder.rightAlert.setImageResource(R.drawable.icon_tick_white);
                                    holder.rightNotification.setBackgroundResource(R.color.colorRed);
                                } else {

                                    holder.rightAlert.setImageResource(R.drawable.icon_alert_gray);
                                    holder.rightNotification.setBackgroundResource(R.color.colorBlack);
                                }

                                query.id(holder.rightNotification).getView().setTag(item2);
                                query.id(holder.rightNotification).getView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        VideoModel item = (VideoModel) v.getTag();
                                        callBack.setReminder(item);
                                    }
                                });

                            }
                        }
                    } else if(isVOD) {
                        query.id(R.id.top_pick_right_container).invisible();
                    } else {
                        // Hides the right slot when the first row has no second item.
                        query.id(R.id.rightView).invisible();
                    }
                    break;
                case 2:

                    // The ad layout is made visible and a fresh ad request is loaded each time
                    // this row is bound.
                    if (holder != null) {

                        query.id(holder.adLayout).visible();
                        setupAdView(holder);
                    }


                    break;
                case 3:
                    if(holder != null && holder.recyclerView != null) {
                        // A new horizontal adapter is built on every bind from all items of the
                        // bottom group. Its reminders come from the database through
                        // getReminderList, not from the reminders field.
                        UpcomingHorizontalRecycleAdapter adapter = new UpcomingHorizontalRecycleAdapter(videoGroups.get(pos).allItems(),mContext, isVOD, callBack);
                        adapter.setReminders(getReminderList());
                        holder.recyclerView.setAdapter(adapter);
                    }

                    break;
            }
        } else {

            // Phone layout: every row is one video, and every row shares the same layout and
            // holder.
            ViewHolder.UpcomingHolder holder;
            if (view == null) {
                vi = inflator.inflate(R.layout.upcoming_list_item, null);

                holder = new ViewHolder.UpcomingHolder();
                holder.itemContainer = (LinearLayout) vi.findViewById(R.id.item_container);
                holder.videoTitle = (TextView) vi.findViewById(R.id.txt_video_title);
                holder.videoDate = (TextView) vi.findViewById(R.id.txt_video_date);
                holder.reminder = (TextView) vi.findViewById(R.id.txt_reminder);
                holder.videoThumb = (ImageView) vi.findViewById(R.id.video_thumb);
                holder.videoNotification = (ImageView) vi.findViewById(R.id.img_notification);
                holder.shareBtn = (ImageView) vi.findViewById(R.id.img_share);
                holder.duration = (TextView) vi.findViewById(R.id.video_duration);
                holder.adLayout = (LinearLayout) vi.findViewById(R.id.adView);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder.UpcomingHolder) vi.getTag();
            }

            if (holder != null) {
                query = aq.recycle(vi);
                // Only this listener checks callBack for null. The share path checks it in
                // share(), and the reminder listener does not check.
                query.id(holder.itemContainer).clicked(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        LogHelper.debug("item clicked = " + pos);
                        if(callBack != null)
                        {
                            VideoGroup group = getItem(pos);
                            callBack.itemClicked(group.get(0), pos);
                        }
                    }
                });
                VideoModel item = videoGroups.get(pos).get(0);
                // The title and date set here are replaced in both branches below. On-demand rows
                // show getVideoTitle and the expiry countdown. Live rows show getVideoTitleLine
                // and the start-time range.
                query.id(holder.videoTitle).text(item.getVideoTitleAndLine());
                query.id(holder.videoDate).text(item.getVideoDate());
                LogHelper.debug("[" + pos + "] Video URL " + item.getVideoThumbImage());
                ConstantHelper.loadLandscapeRoundedImage(mContext, item.getVideoThumbImage(), holder.videoThumb);

                // Each branch sets the visibility of duration, share and notification explicitly,
                // so a recycled row shows the right controls.
                if (isVOD) {
                    query.id(holder.duration).visible();
                    if (item.getDuration() < 60) {
                        query.id(holder.duration).text("0:" + String.format("%02d", item.getDuration()));
                    } else {

                        int min = item.getDuration() / 60;
                        int remainingSec = item.getDuration() - (min * 60);
                        query.id(holder.duration).text(min + ":" + String.format("%02d", remainingSec));
                    }
                    query.id(holder.shareBtn).visible();

                    query.id(holder.shareBtn).getView().setTag(item);
                    query.id(holder.shareBtn).getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoModel item = (VideoModel) v.getTag();
                            share(item);
                        }
                    });
                    // On-demand rows have no reminders, so the notification icon is removed from
                    // the layout.
                    query.id(holder.videoNotification).gone();

                    LogHelper.debug("[UpcomingAdapter] pos = " + pos + " date : " + item.getVideoDate());
                    query.id(holder.videoDate).text(item.getVideoDate());
                    query.id(holder.videoTitle).text(item.getVideoTitle());
                    // This countdown text is what finally shows, after the two earlier writes to
                    // the same date view.
                    String videoDate = ConstantHelper.getRemainingDay(item.getExpiredDate());
                    query.id(holder.videoDate).text(videoDate);
                } else {
                    LogHelper.debug("[UpcomingAdapter] pos = " + pos + " gmt : " + item.getVid_gmt());
                    query.id(holder.duration).gone();
                    query.id(holder.videoTitle).text(item.getVideoTitleLine());
                    query.id(holder.shareBtn).gone();

                    String upcomingDate = ConstantHelper.getUpcomingTimeRange(item.getVideoDate(),item.getVid_gmt());
                    query.id(holder.videoDate).text(upcomingDate);

                    boolean foundReminder = false;
                    if(getReminders() != null) {
                        for (ReminderModel reminderModel : getReminders()) {
                            if (reminderModel.getId() == item.getId()) {
                                foundReminder = true;
                                break;
                            }
                        }
                    }
                    // A tick icon plus the visible reminder label marks a set reminder. Otherwise
                    // the gray alert shows and the label is gone.
                    if (foundReminder) {
                        holder.videoNotification.setImageResource(R.drawable.icon_tick_red);
                        holder.reminder.setVisibility(View.VISIBLE);
                    } else {

                        holder.videoNotification.setImageResource(R.drawable.icon_alert_gray);
                        holder.reminder.setVisibility(View.GONE);
                    }
                    query.id(holder.videoNotification).visible();

                    query.id(holder.videoNotification).getView().setTag(item);
                    query.id(holder.videoNotification).getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            VideoModel item = (VideoModel) v.getTag();
                            callBack.setReminder(item);
                        }
                    });
                }

                // The ad position counts rows from 1, so a value of 3 shows the ad under the row
                // at index 2. If the position is past the last row, the last row still runs
                // setupAdView but keeps the layout gone. For example, with 2 rows and position 5,
                // row 1 loads the ad hidden. Every other row hides the ad layout.
                if(videoHolder.isAdsStatus()) {
                    if (videoHolder.getAdsPosition() > getCount() && pos == getCount() - 1) {
                        LogHelper.debug("[Adapter] Ads position =" + videoHolder.getAdsPosition());
                        query.id(holder.adLayout).gone();
                        setupAdView(holder);
                    } else if (videoHolder.getAdsPosition() - 1 == pos) {
                        query.id(holder.adLayout).visible();
                        setupAdView(holder);
                    } else {
                        query.id(holder.adLayout).gone();
                    }
                } else {
                    query.id(holder.adLayout).gone();
                }

            }
        }

        return vi;
    }

    /**
     * The given ad container must hold both the live and the on-demand ad views. The one matching
     * isVOD is shown and loaded with the shared request, and the other is hidden.
     */
    private void setupAdView(ViewHolder.UpcomingHolder holder) {
        LogHelper.debug("[Adapter] Setup Ads");
        if (holder == null) {
            return;
        }

        LinearLayout layout = holder.adLayout;
        PublisherAdView adView_Live = (PublisherAdView) layout.findViewById(R.id.publisherAdView_live);
        PublisherAdView adView_vod = (PublisherAdView) layout.findViewById(R.id.publisherAdView_vod);
        if (isVOD) {
            adView_Live.setVisibility(LinearLayout.GONE);
            adView_vod.setVisibility(LinearLayout.VISIBLE);
            if(adRequest != null)
                adView_vod.loadAd(adRequest);

        } else {
            adView_Live.setVisibility(LinearLayout.VISIBLE);
            adView_vod.setVisibility(LinearLayout.GONE);
            if(adRequest != null)
                adView_Live.loadAd(adRequest);
        }
    }


    /**
     * Returns the adapter's own row list, not a copy, so changes made by a caller change what the
     * adapter shows.
     */
    public List<VideoGroup> getVideoList()
    {
        return videoGroups;
    }

    /**
     * Rebuilds the rows from scratch and keeps the given list as contentFullList. It does not call
     * notifyDataSetChanged, so a caller other than updateList must refresh the view itself. A null
     * or empty list leaves no rows.
     */
    public void setVideoModels(List<VideoModel> videoModels)
    {
        videoGroups.clear();
        this.contentFullList = videoModels;
        if (videoModels != null && videoModels.size() > 0) {
            int total = 0;
            VideoGroup itemGroup = new VideoGroup();
            VideoGroup bottomList = new VideoGroup();
            for(VideoModel videoItem : this.contentFullList) {
                // Reduces to isVOD or published: on-demand mode keeps every item, and live mode
                // skips unpublished ones.
                if ((isVOD || (!isVOD && videoItem.published))) {
                    LogHelper.debug("adding 1 " + videoItem.getId() + " : " + total);
                    if(isTabletLand) {

                        // On a tablet in landscape, the first two kept items share the first row.
                        // A banner row follows it only when ads are on, and every later item goes
                        // into one bottom group. For example, five kept items with ads on give
                        // [a,b], [banner], [c,d,e], so getCount() is 3. The first row is added
                        // with the first kept item, and the second kept item joins it.
                        if(total == 0) {
                            itemGroup.add(videoItem);
                            videoGroups.add(itemGroup);
                            if(videoHolder.isAdsStatus()) {
                                VideoGroup banner = new VideoGroup();
                                banner.add(VideoModel.bannerModel());
                                videoGroups.add(banner);
                            }

                        } else if (total == 1) {
                            itemGroup.add(videoItem);
                        }else if(total > 1) {
                            LogHelper.debug("adding 2 " + videoItem.getId());
                            bottomList.add(videoItem);
                        }
                    } else {
                        // Outside tablet landscape each kept video becomes a single-item group, so
                        // getCount equals the number of kept videos.
                        VideoGroup group = new VideoGroup();
                        group.add(videoItem);
                        videoGroups.add(group);
                    }


                    // Only kept items are counted, so unpublished items never take a first-row
                    // slot.
                    total++;
                }
            }
            // The bottom group is added after the loop, which places it after the first row and
            // any banner.
            if(isTabletLand && bottomList.size() > 0) {
                videoGroups.add(bottomList);
            }

            LogHelper.debug("total groups = " + videoGroups.size());
        }
    }

    public List<ReminderModel> getReminders() {
        return reminders;
    }

    /**
     * Reads reminders from the database on each call. If the lookup throws, the empty list created
     * first is returned.
     */
    private List<ReminderModel> getReminderList()
    {
        List<ReminderModel> list = new ArrayList<>();
        try
        {
            list = SQLHelper.getInstance(mContext, true).getReminderList();

        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Replaces the list reference without refreshing the view. Rows pick up the change on their
     * next bind. A null list is handled by the null checks in getView.
     */
    public void setReminders(List<ReminderModel> reminders) {
        this.reminders = reminders;
    }

    /**
     * The second argument is true for live content and false for on-demand content.
     */
    public void share(VideoModel item)
    {
        if(callBack != null)
        {
            callBack.shareListVideo(item, !isVOD);
        }
    }

    /**
     * Removes a whole row group, not a single video, and does not refresh the view. In tablet
     * landscape, index 0 removes both first-row videos. contentFullList is left untouched, so a
     * later rebuild in updateList groups from the full source again.
     */
    public void remove(int position) {
        videoGroups.remove(position);
    }
}
