package com.cn21.yj.widget.calendar;

/**
 * Updates the navigation buttons and the delegate's month after a padding-cell switch, then
 * notifies the delegate's month listener.
 */
class ViewMonthSwitchListener implements YjCalendarMonthView.OnMonthSwitchListener {
    final YjCalendarView calendarView;
    ViewMonthSwitchListener(YjCalendarView calendarView){
        this.calendarView = calendarView;
    }
    @Override
    public void onNextMonth(int month) {
        // Buttons are updated from the delegate's month before it changes.
        calendarView.updateNavButtons();
        if (!calendarView.isAtBaseMonth()) {
            // Wraps December to January and increments the year, except at the base month.
            if(12 == month){
                month = 1;
                calendarView.delegate.setYear(calendarView.delegate.getYear() + 1);
            }
        }
        calendarView.delegate.setMonth(month);
        if(calendarView.delegate != null && calendarView.delegate.getMonthListener() != null){
            calendarView.delegate.getMonthListener().onNextMonth(calendarView.delegate.getYear(), month);
        }
    }

    @Override
    public void onPrevMonth(int month) {
        calendarView.updateNavButtons();
        if (!calendarView.isAtBaseMonth()) {
            // Wraps January to December and decrements the year, except at the base month.
            if(1 == month){
                month = 12;
                calendarView.delegate.setYear(calendarView.delegate.getYear() - 1);
            }
        }
        calendarView.delegate.setMonth(month);
        if(calendarView.delegate != null && calendarView.delegate.getMonthListener() != null){
            calendarView.delegate.getMonthListener().onPrevMonth(calendarView.delegate.getYear(), month);
        }
    }
}
