/*
 * Empty click handler. Installing it makes the calendar's root view clickable, so taps on its
 * background are consumed there.
 */
package com.cn21.yj.widget.calendar;

import android.view.View;

class NoOpClickListener implements View.OnClickListener{
    final YjCalendarView calendarView;
    NoOpClickListener(YjCalendarView calendarView){
        this.calendarView = calendarView;
    }
    @Override
    public void onClick(View view) {
    }
}
