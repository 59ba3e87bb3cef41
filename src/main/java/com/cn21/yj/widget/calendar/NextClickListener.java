/*
 * Handles the next-month button by smooth-scrolling the calendar's pager one page forward.
 */
package com.cn21.yj.widget.calendar;

import android.view.View;

class NextClickListener implements View.OnClickListener{
    final YjCalendarView calendarView;
    NextClickListener(YjCalendarView calendarView){
        this.calendarView = calendarView;
    }
    @Override
    public void onClick(View view) {
        // Nothing happens before the pager is bound, and the move is guarded by comparing the
        // current index with the adapter's page count.
        if(calendarView.pager!= null){
            int cur = calendarView.pager.getCurrentItem();
            if(cur < calendarView.pager.getAdapter().getCount()){
                calendarView.pager.setCurrentItem(++cur,true);
            }
        }
    }
}
