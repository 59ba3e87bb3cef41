package com.cn21.yj.widget.calendar;

/**
 * Updates the navigation buttons after a padding-cell switch, then notifies the delegate's month
 * listener of the month now shown.
 */
class ViewMonthSwitchListener implements YjCalendarMonthView.OnMonthSwitchListener {
    final YjCalendarView calendarView;
    ViewMonthSwitchListener(YjCalendarView calendarView){
        this.calendarView = calendarView;
    }
    @Override
    public void onNextMonth(int month) {
        // The pager's page listener has already moved the delegate to the new page's month.
        calendarView.updateNavButtons();
        month = calendarView.delegate.getMonth();
        if(calendarView.delegate != null && calendarView.delegate.getMonthListener() != null){
            calendarView.delegate.getMonthListener().onNextMonth(calendarView.delegate.getYear(), month);
        }
    }

    @Override
    public void onPrevMonth(int month) {
        calendarView.updateNavButtons();
        month = calendarView.delegate.getMonth();
        if(calendarView.delegate != null && calendarView.delegate.getMonthListener() != null){
            calendarView.delegate.getMonthListener().onPrevMonth(calendarView.delegate.getYear(), month);
        }
    }
}
