/*
 * Turns a calendar day pick in CloudVideoActivity into a video query. It builds a Date for that
 * day, stores it in currentDate using the activity's dateFormat, and asks loadVideos for that
 * single day.
 */
package com.cn21.yj.activity;

import android.util.Log;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.widget.calendar.CalendarDelegate;
import com.cn21.yj.widget.calendar.YjCalendarDayView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class CalendarDaySelectListener implements CalendarDelegate.CalendarDaySelectCallback {
    final CloudVideoActivity activity;

    CalendarDaySelectListener(CloudVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDaySelected(YjCalendarDayView dayView, int year, int month, int day) {
        // getInstance keeps the current time of day; only year, month and day are overwritten.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // The callback passes a 1-based month but Calendar.MONTH is 0-based, so March arrives as 3
        // and is stored as 2.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        Log.d("wangchl", "time is " + calendar.getTime().getTime() + "    "
                + calendar.getTime());
        Date date = calendar.getTime();

        activity.currentDate = activity.dateFormat.format(date);
        // A list with one element limits loadVideos to the selected day.
        List<String> dates = new ArrayList<String>();
        dates.add(activity.currentDate);
        // pendingToast is set before loadVideos runs, so the load sees the flag.
        activity.pendingToast = true;
        activity.loadVideos(dates);
        Analytics.trackCustomEvent(activity.mContext,
                "yj_livevideo_timeretrieval_select", null, null);
    }
}
