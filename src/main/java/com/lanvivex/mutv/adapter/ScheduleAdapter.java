/*
 * Lists scheduled videos in a RecyclerView, one row per video with month, day, time and title.
 * Rows are grouped by calendar day: the month and day show only on the first row of a day and the
 * separator only on the last, which needs same-day videos to sit next to each other in the list. A
 * single highlighted row, set by HighlightItem, is drawn in the payload form of onBindViewHolder,
 * which first runs the full bind through super. Every bind reports the row's timestamp to the
 * callback, and a row tap reports its video.
 */
package com.lanvivex.mutv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.interfaces.ScheduleDayCallBack;
import com.lanvivex.mutv.model.VideoModel;
import com.lanvivex.mutv.utils.ConstantHelper;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.MyViewHolder> {

    public List<VideoModel> videoList;
    /**
     * Index of the red row; starts at the first row.
     */
    public int highlightPosition = 0;
    public Context context;

    private ScheduleDayCallBack scheduleDayCallBack;

    public ScheduleAdapter(Context context, List<VideoModel> videoList, ScheduleDayCallBack scheduleDayCallBack) {
        this.context = context;
        this.videoList = videoList;
        this.scheduleDayCallBack = scheduleDayCallBack;
    }

    /**
     * Returns the first index whose video falls on the same day as the timestamp, compared as
     * ddMMyyyy strings; if rows 0 to 2 are on one day and 3 to 4 on the next, a timestamp on the
     * next day gives 3. With no match it returns 0, the same as a match on the first row.
     */
    public int GetPositionByDay(long timestamp) {
        String day = ConstantHelper.convertTimeToString(timestamp, "ddMMyyyy");
        for (int i = 0; i < videoList.size(); i++) {
            VideoModel video = videoList.get(i);
            long videoDate = ConstantHelper.convertStringToTime(video.getVideoDate(), video.getVid_gmt());
            String day2 = ConstantHelper.convertTimeToString(videoDate, "ddMMyyyy");
            if (day.equals(day2)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Moves the highlight to the first video with this id and redraws every row; an unknown id
     * leaves the highlight and the rows unchanged.
     */
    public void HighlightItem(int videoId) {
        for (int i = 0; i < videoList.size(); i++) {
            VideoModel video = videoList.get(i);
            if (video.getId() == videoId) {
                highlightPosition = i;
                notifyDataSetChanged();

                break;
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView scheduleMonthText, scheduleDateText, scheduleTimeText, scheduleTitleText;
        public LinearLayout scheduleLayout, scheduleIcon;
        public View scheduleSeparator;
        public View mainView;

        public MyViewHolder(View view) {
            super(view);
            mainView = view;

            scheduleMonthText = (TextView) view.findViewById(R.id.upcomingHeaderScheduleItemMonth);
            scheduleDateText = (TextView) view.findViewById(R.id.upcomingHeaderScheduleItemDate);
            scheduleTimeText = (TextView) view.findViewById(R.id.upcomingHeaderScheduleItemTime);
            scheduleTitleText = (TextView) view.findViewById(R.id.upcomingHeaderScheduleItemTitle);
            scheduleLayout = (LinearLayout) view.findViewById(R.id.upcomingHeaderScheduleItemLayout);
            scheduleIcon = (LinearLayout) view.findViewById(R.id.upcomingHeaderScheduleIcon);
            scheduleSeparator = view.findViewById(R.id.upcomingHeaderScheduleSeparator);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_header_schedule_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The time is parsed with the video's own GMT field, as in GetPositionByDay.
        final VideoModel videoModel = videoList.get(position);
        long timestamp = ConstantHelper.convertStringToTime(videoModel.getVideoDate(), videoModel.getVid_gmt());

        holder.scheduleMonthText.setText(ConstantHelper.convertTimeToString(timestamp, "MMM"));
        holder.scheduleDateText.setText(ConstantHelper.convertTimeToString(timestamp, "dd"));
        holder.scheduleTimeText.setText(ConstantHelper.convertTimeToString(timestamp, "HH:mm"));
        holder.scheduleTitleText.setText(videoModel.getVideoMainTitle());

        // Same-day checks compare dd MMM yyyy strings with the neighbouring rows; for rows A and B
        // on one day and C on the next, A hides its separator, B hides its month and day but shows
        // its separator, and C shows both.
        boolean differentNextDate = true;
        int nextPosition = position + 1;
        if (nextPosition < videoList.size()) {
            VideoModel nextVideoModel = videoList.get(nextPosition);
            long nextTimestamp = ConstantHelper.convertStringToTime(nextVideoModel.getVideoDate(), nextVideoModel.getVid_gmt());
            String currentDateString = ConstantHelper.convertTimeToString(timestamp, "dd MMM yyyy");
            String nextDateString = ConstantHelper.convertTimeToString(nextTimestamp, "dd MMM yyyy");
            if (currentDateString.equals(nextDateString)) {
                differentNextDate = false;
            }
        }

        boolean differentPreviousDate = true;
        int previousPosition = position - 1;
        if (previousPosition >= 0) {
            VideoModel previousVideoModel = videoList.get(previousPosition);
            long previousTimestamp = ConstantHelper.convertStringToTime(previousVideoModel.getVideoDate(), previousVideoModel.getVid_gmt());
            String currentDateString = ConstantHelper.convertTimeToString(timestamp, "dd MMM yyyy");
            String previousDateString = ConstantHelper.convertTimeToString(previousTimestamp, "dd MMM yyyy");
            if (currentDateString.equals(previousDateString)) {
                differentPreviousDate = false;
            }
        }

        holder.scheduleSeparator.setVisibility(differentNextDate ? View.VISIBLE : View.INVISIBLE);
        holder.scheduleMonthText.setVisibility(differentPreviousDate ? View.VISIBLE : View.INVISIBLE);
        holder.scheduleDateText.setVisibility(differentPreviousDate ? View.VISIBLE : View.INVISIBLE);

        // A new listener is set on every bind so a recycled row reports the video now bound to it.
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(scheduleDayCallBack != null) {
                    scheduleDayCallBack.OnScheduleItemClick(videoModel);
                }
            }
        });

        // Runs on every bind, scrolling included, so the host hears about each day as its rows are
        // bound.
        if(scheduleDayCallBack != null) {
            scheduleDayCallBack.OnScheduleCatchDay(timestamp);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos, List<Object> payloads) {
        // The base method calls the two-argument bind, so the highlight below is applied after the
        // row's texts and visibility.
        super.onBindViewHolder(holder, pos, payloads);

        // Both branches set the background and icon, so a recycled row never keeps a stale
        // highlight.
        if(highlightPosition == pos) {
            holder.scheduleLayout.setBackgroundResource(R.drawable.red_rectangle);
            holder.scheduleIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.scheduleLayout.setBackgroundResource(R.drawable.custom_schedule_background);
            holder.scheduleIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
}
