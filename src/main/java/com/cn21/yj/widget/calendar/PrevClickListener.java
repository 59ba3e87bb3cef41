/*
 * Handles the previous-month button by smooth-scrolling the calendar's pager one page back.
 */
package com.cn21.yj.widget.calendar;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
    final YjCalendarView calendarView;
    PrevClickListener(YjCalendarView calendarView){
        this.calendarView = calendarView;
    }
    @Override
    public void onClick(View view) {
        if(calendarView.pager!= null){
            int cur = calendarView.pager.getCurrentItem();
            // Page 0 is the base month, so no move happens there.
            if(cur > 0){
                calendarView.pager.setCurrentItem(--cur,true);
            }
        }
    }
}
