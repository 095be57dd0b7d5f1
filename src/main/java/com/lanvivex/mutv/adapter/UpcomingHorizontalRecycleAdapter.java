/*
 * Shows a horizontal row of video cards in one of two modes, chosen once by isVOD in the
 * constructor. The VOD mode shows a top-pick card with a rounded thumbnail, a duration, a share
 * button and expiry text. The other mode shows an upcoming card with a time range and a reminder
 * toggle. Each card's root width is forced to a dimension resource, and the thumbnail height is
 * derived from that width less both margins. Taps are passed to VideoCallBack. The reminders list
 * is read only while a card binds, so a list passed to setReminders shows only on cards bound
 * after it.
 */
package com.lanvivex.mutv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.lanvivex.mutv.R;
import com.lanvivex.mutv.interfaces.VideoCallBack;
import com.lanvivex.mutv.model.ReminderModel;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.LogHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class UpcomingHorizontalRecycleAdapter extends RecyclerView.Adapter<UpcomingHorizontalRecycleAdapter.ViewHolder> {

    /**
     * Held by reference and read directly by binding and getItemCount, so changes to the caller's
     * list show up here.
     */
    private List<VideoModel> items;
    boolean isVOD;
    /**
     * itemTotalWidth is applied in pixels to each card root; itemMargin is subtracted on both
     * sides to get the thumbnail width.
     */
    int itemTotalWidth,itemMargin;
    Context context;
    AQuery aquery;
    VideoCallBack callBack;
    /**
     * Starts empty so that a card counts as reminded only once reminders are supplied;
     * setReminders may replace it with null, which binding treats as no reminders.
     */
    List<ReminderModel> reminders=new ArrayList<>();

      public UpcomingHorizontalRecycleAdapter(List<VideoModel> items,Context context,boolean isVOD,VideoCallBack callBack) {
        this.items = items;
         this.isVOD=isVOD;
         this.context=context;
         itemTotalWidth=context.getResources().getDimensionPixelOffset(
                 R.dimen.horizontal_upcoming_width);
         itemMargin=this.context.getResources().getDimensionPixelOffset(
                 R.dimen.horizontal_upcoming_margin);
         this.callBack=callBack;
    }

      /**
       * The second argument is the inverse of isVOD, so VOD cards pass false; with no callback the
       * tap does nothing.
       */
      public void share(VideoModel model){
          if(callBack!=null)
              callBack.shareListVideo(model,!isVOD);
      }

    /* Inner class to get a reference of the views in recyler view*/
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView videoThumb;
        public View container;
        public ViewHolder(View v) {
            super(v);
            videoThumb = (ImageView) v.findViewById(R.id.video_thumb);
            container=v.findViewById(R.id.horizontal_container);

        }
    }

    public List<ReminderModel> getReminders() {
        return reminders;
    }

    public void setReminders(List<ReminderModel> reminders) {
        this.reminders = reminders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v=null;
          if(isVOD)
               v = LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.top_pick_horizontal_list_item, parent, false);
          else {
              v = LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.horizontal_upcoming_list, parent, false);
          }
        // Forces every card to the same width whatever the layout XML declares, so the row scrolls
        // in equal steps.
        v.getLayoutParams().width=itemTotalWidth;
        // This field is replaced for each created view; binding uses its own local AQuery instead.
        aquery = new AQuery(v);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        VideoModel model = items.get(position);
        AQuery aQuery = new AQuery(holder.container);
        if(isVOD){
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the model from the clicked view's tag rather than from the list;
                    // position is the value captured when this card was last bound.
                    VideoModel model = (VideoModel) v.getTag();
                    LogHelper.debug("video clicked! " + model.getVid_entry());
                    callBack.itemClicked(model, position);
                }
            });

            holder.container.setBackgroundResource(R.color.colorBlack);
            // The thumbnail is loaded only when a context is held; the rest of the card is still
            // filled.
            if (context != null) {

                Transformation transformation = ConstantHelper.getPicassoLandscapeRoundCornerTransformation(
                        context);

                String url = model.getVideoThumbImage();
                // A null or blank thumbnail URL is replaced with a fixed URL, so Picasso is never
                // given an empty path.
                if (url == null || url.trim().length() == 0) {
                    url = "https://video.example";
                }
                Picasso.get().load(url).transform(transformation).into(
                        aQuery.id(R.id.top_pick_video_thumb).getImageView());
            }

            // Example: with a 300 px card and a 10 px margin, the thumbnail is sized for 280 px of
            // width.
            aQuery.id(R.id.top_pick_video_thumb).getView().getLayoutParams().height= ConstantHelper.
                                                getAspectRatioHeight(itemTotalWidth-itemMargin*2);
            // Durations are in seconds: 45 gives "0:45", and 125 gives 2 minutes and 5 seconds,
            // "2:05". Hours are not split out, so 3725 gives "62:05".
            if(model.getDuration()<60){
                aQuery.id(R.id.top_pick_duration).text("0:"+String.format("%02d",model.getDuration()));
            }else{
                int time=model.getDuration();
                int minutes=time/60;
                int seconds=time-(minutes*60);
                aQuery.id(R.id.top_pick_duration).text(minutes+":"+String.format("%02d", seconds));
            }
            // The model is tagged on the share button so the click handler can read it back
            // without the position.
            aQuery.id(R.id.share_video).getView().setTag(model);
            aQuery.id(R.id.share_video).getView().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VideoModel model=(VideoModel)view.getTag();
                           share(model);
                        }
                    }
            );
            aQuery.id(R.id.top_pick_title).text(model.getVideoTitle());
            aQuery.id(R.id.top_pick_time).text(model.getVideoDate());
            String remaining=ConstantHelper.getRemainingDay(model.getExpiredDate());
            // This replaces the date set just above, so the time field ends up showing the
            // remaining time until expiry.
            aQuery.id(R.id.top_pick_time).text(remaining);
        }else{
            // One listener is shared by all upcoming cards; it finds the model through the view
            // tag.
            holder.container.setOnClickListener(videoSelectListener);

            ConstantHelper.loadLandscapeRoundedImage(
                    context,
                    model.getVideoThumbImage(),
                    aQuery.id(R.id.video_thumb).getImageView());

            aQuery.id(R.id.upcoming_title).text(model.getVideoTitleLine());
            String date= ConstantHelper.getUpcomingTimeRange(model.getVideoDate(),model.getVid_gmt());
            aQuery.id(R.id.upcoming_alert_date).text(date);


            aQuery.id(R.id.video_thumb).getView().getLayoutParams().height=ConstantHelper.getAspectRatioHeight(itemTotalWidth-
                    itemMargin*2);

            // A card counts as reminded when any reminder has the same id; the scan stops at the
            // first match.
            boolean isReminder=false;
            if(getReminders()!=null) {
                for (ReminderModel reminder : getReminders()) {
                    if (reminder.getId() == model.getId()) {
                        isReminder = true;
                        break;
                    }
                }
            }
            // Both branches set the icon and the background, because a recycled holder would
            // otherwise keep the previous card's reminder state.
            if(isReminder) {
                aQuery.id(R.id.icon_alert).getImageView().setImageResource(R.drawable.icon_tick_white);
                aQuery.id(R.id.reminder).getView().setBackgroundResource(R.color.colorRed);
            }
            else{
                aQuery.id(R.id.icon_alert).getImageView().setImageResource(R.drawable.icon_alert_gray);
                aQuery.id(R.id.reminder).getView().setBackgroundResource(R.color.colorBlack);
            }
            aQuery.id(R.id.reminder).getView().setTag(model);
            aQuery.id(R.id.reminder).getView().setOnClickListener( alertListener );

        }
        // The model is tagged on the root after every bind, so the tag always matches the current
        // position.
        holder.itemView.setTag(model);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shared by every reminder button. The model comes from the tag set during binding, and the
     * callback decides whether to add or remove the reminder.
     */
    View.OnClickListener alertListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            VideoModel model = (VideoModel) view.getTag();

            callBack.setReminder(model);
        }
    };
    View.OnClickListener videoSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VideoModel model = (VideoModel) v.getTag();
            callBack.onVideoSelect(model);
        }
    };
}
