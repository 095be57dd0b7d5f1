/*
 * Schedule callbacks: a day tapped, with its position and long date; an item tapped; and a date
 * passed to OnScheduleCatchDay.
 */
package com.lanvivex.mutv.interfaces;

import com.lanvivex.mutv.model.VideoModel;

public interface ScheduleDayCallBack {

    void OnScheduleDayClick(int position, long sch_date);

    void OnScheduleItemClick(VideoModel schedule);

    void OnScheduleCatchDay(long sch_date);
}
