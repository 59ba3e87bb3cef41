/*
 * Sits between each month page and its pager. On a day click it first clears the delegate's
 * todayDayView flag, then passes the year, month and day to the pager's dayClickListener.
 */
package com.cn21.yj.widget.calendar;

class PagerDayClickForwarder implements CalendarDelegate.CalendarDaySelectCallback {
    final CalendarViewPager.MonthPagerAdapter adapter;
    PagerDayClickForwarder(CalendarViewPager.MonthPagerAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onDaySelected(YjCalendarDayView dayView, int year, int month, int day) {
        adapter.pager.refreshDayFocus();
        if(adapter.pager.dayClickListener != null){
            adapter.pager.dayClickListener.onDaySelected(dayView, year, month, day);
        }
    }
}
