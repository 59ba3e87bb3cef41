/*
 * Keeps the calendar title in step with the pager, rewriting it with the year and month of every
 * newly selected page.
 */
package com.cn21.yj.widget.calendar;

class ViewMonthChangeListener implements CalendarViewPager.MonthChangeListener {
    final YjCalendarView calendarView;
    ViewMonthChangeListener(YjCalendarView calendarView){
        this.calendarView = calendarView;
    }
    @Override
    public void onMonthChanged(int year, int month) {
        calendarView.updateTitle(year, month);
    }
}
