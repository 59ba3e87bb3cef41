/*
 * Turns a padding-cell click on a month page into a one-page move of the pager, then notifies the
 * pager's monthSwitchListener with the month of the page that was clicked.
 */
package com.cn21.yj.widget.calendar;

class PagerMonthSwitchForwarder implements YjCalendarMonthView.OnMonthSwitchListener{
    final CalendarViewPager.MonthPagerAdapter adapter;
    PagerMonthSwitchForwarder(CalendarViewPager.MonthPagerAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onNextMonth(int month) {
        // On the last page the click is ignored and no listener is told. setCurrentItem dispatches
        // page selection first, so CalendarPageListener has already updated the delegate when the
        // listener runs.
        if(adapter.pager.getAdapter().getCount() - 1 != adapter.pager.getCurrentItem()) {
            adapter.pager.setCurrentItem(adapter.pager.getCurrentItem() + 1);
            if (adapter.pager.monthSwitchListener != null) {
                adapter.pager.monthSwitchListener.onNextMonth(month);
            }
        }
    }

    @Override
    public void onPrevMonth(int month) {
        // Mirrors onNextMonth, stopping at page 0.
        if(adapter.pager.getCurrentItem() != 0) {
            adapter.pager.setCurrentItem(adapter.pager.getCurrentItem() - 1);
            if (adapter.pager.monthSwitchListener != null) {
                adapter.pager.monthSwitchListener.onPrevMonth(month);
            }
        }
    }
}
