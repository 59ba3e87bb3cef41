/*
 * Relays an in-month cell's click to its month view, which adds the page's year and month before
 * passing it on to the pager.
 */
package com.cn21.yj.widget.calendar;

class MonthDayClickForwarder implements YjCalendarDayView.OnDayClickListener {
    final YjCalendarMonthView monthView;
    MonthDayClickForwarder(YjCalendarMonthView calendarMonthView){
        this.monthView = calendarMonthView;
    }

    @Override
    public void onDayClick(YjCalendarDayView day, int dayOfMonth) {
        monthView.notifyDayClick(day, dayOfMonth);
    }
}
