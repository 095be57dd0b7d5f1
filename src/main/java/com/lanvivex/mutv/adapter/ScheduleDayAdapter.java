/*
 * Shows a row of day tabs built from a list of day timestamps, with an underline under the tab at
 * clickPosition. Position 0 is labelled with the today string whatever its timestamp, and the
 * others with their weekday name. Tapping a tab reports it to the callback, then moves the
 * underline and redraws all tabs; GetPositionByDay moves it the same way from a timestamp. The
 * underline is set in the payload form of onBindViewHolder, after super runs the full bind.
 */
package com.lanvivex.mutv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.interfaces.ScheduleDayCallBack;
import com.lanvivex.mutv.utils.ConstantHelper;

import java.util.List;

public class ScheduleDayAdapter extends RecyclerView.Adapter<ScheduleDayAdapter.MyViewHolder> {
    public List<Long> dayList;
    public Context context;
    /**
     * Index of the underlined tab; starts at the first tab.
     */
    public int clickPosition = 0;
    private ScheduleDayCallBack scheduleDayCallBack;

    public ScheduleDayAdapter(Context context, List<Long> dayList, ScheduleDayCallBack scheduleDayCallBack) {
        this.context = context;
        this.dayList = dayList;
        this.scheduleDayCallBack = scheduleDayCallBack;
    }

    /**
     * Finds the first tab on the same day as the timestamp, compared as ddMMyyyy strings, and
     * underlines it; with no match it returns 0 and leaves the underline where it was.
     */
    public int GetPositionByDay(long timestamp) {
        String day = ConstantHelper.convertTimeToString(timestamp, "ddMMyyyy");
        for (int i = 0; i < dayList.size(); i++) {
            long videoDate = dayList.get(i);
            String day2 = ConstantHelper.convertTimeToString(videoDate, "ddMMyyyy");
            if (day.equals(day2)) {
                clickPosition = i;
                notifyDataSetChanged();

                return i;
            }
        }

        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView scheduleDayText;
        public View scheduleDayContainer, scheduleDayLine;

        public MyViewHolder(View view) {
            super(view);
            scheduleDayText = (TextView) view.findViewById(R.id.upcomingHeaderDayItemText);
            scheduleDayContainer = view.findViewById(R.id.upcomingHeaderDayContainer);
            scheduleDayLine = view.findViewById(R.id.upcomingHeaderDayLine);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_header_day_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int pos) {
        final long timestamp = dayList.get(pos);
        String today = ConstantHelper.convertTimeToString(System.currentTimeMillis(), "ddMMyyyy");
        holder.scheduleDayText.setText(pos == 0 ? context.getString(R.string.today) : ConstantHelper.convertTimeToString(timestamp, "EEEE"));
        holder.scheduleDayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scheduleDayCallBack != null) {
                    // The callback is told first, always with 0 as the first argument, then the
                    // underline moves.
                    scheduleDayCallBack.OnScheduleDayClick(0, timestamp);
                }

                clickPosition = pos;
                // Redraws every tab so the old underline is cleared as well.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos, List<Object> payloads) {
        super.onBindViewHolder(holder, pos, payloads);

        // Each bind sets the underline both ways, so a recycled tab never keeps a stale one.
        holder.scheduleDayLine.setVisibility(clickPosition == pos ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return dayList.size();
    }
}
