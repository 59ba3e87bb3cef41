package com.cn21.yj.activity;

import com.cn21.yj.widget.calendar.CalendarDelegate;

/**
 * Month switches are both ignored, because these callbacks do nothing.
 */
class CalendarChangeListener implements CalendarDelegate.CalendarListener {
    final CloudVideoActivity activity;

    CalendarChangeListener(CloudVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNextMonth(int year, int month) {
    }

    @Override
    public void onPrevMonth(int year, int month) {
    }
}
