/*
 * Last hop of a day click. It passes the click to the delegate's day select callback, with the
 * delegate's current year and the clicked month and day.
 */
package com.cn21.yj.widget.calendar;

class ViewDayClickForwarder implements CalendarDelegate.CalendarDaySelectCallback{
    final YjCalendarView calendarView;
    ViewDayClickForwarder(YjCalendarView calendarView){
        this.calendarView = calendarView;
    }
    @Override
    public void onDaySelected(YjCalendarDayView dayView, int year, int month, int day) {
        // The click is dropped when no delegate or callback is set.
        if(calendarView.delegate != null && calendarView.delegate.getDaySelectCallback() != null){
            calendarView.delegate.getDaySelectCallback().onDaySelected(dayView, calendarView.delegate.getYear(), month, day);
        }
    }
}
