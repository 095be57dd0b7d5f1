/*
 * Groups row view holder types as static nested classes. An adapter looks up a row's child views
 * once and then reuses the holder from the view's tag instead of searching again.
 */
package com.lanvivex.mutv.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row view holders for UpcomingAdapter, kept in each row view's tag.
 */
public class ViewHolder {

    /**
     * Holds the views of several row shapes together: left and right pairs, a single item, an ad
     * slot and a nested RecyclerView. An adapter fills only the fields its row layout has, and the
     * rest stay null.
     */
    public static class UpcomingHolder {
        public LinearLayout adLayout, itemContainer;
        public RelativeLayout leftView, rightView, leftNotification, rightNotification;
        public TextView videoTitleLeft, videoDateLeft, videoTitleRight, videoDateRight, videoInfoRight;
        public TextView videoTitle, videoDate, reminder, duration;
        public ImageView videoThumbLeft, leftAlert, videoThumbRight, rightAlert;
        public ImageView videoThumb, videoNotification, shareBtn;
        public RecyclerView recyclerView;
    }

    /**
     * Two-column row: each side has its own title, date, duration, thumbnail and share icon.
     */
    public static class TopPickHolder {
        public TextView videoTitleLeft, videoDateLeft, videoDurationLeft;
        public TextView videoTitleRight, videoDateRight, videoDurationRight;
        public ImageView videoThumbLeft, shareIconLeft, videoThumbRight, shareIconRight;
        public RelativeLayout topPickLeft, topPickRight;
    }
}
