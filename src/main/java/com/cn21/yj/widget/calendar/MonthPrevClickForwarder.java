/*
 * Attached to the previous-month padding cells in the first row; a click asks the month view to
 * switch the pager back one month.
 */
package com.cn21.yj.widget.calendar;

class MonthPrevClickForwarder implements YjCalendarDayView.OnOtherMonthClickListener{
    final YjCalendarMonthView monthView;
    MonthPrevClickForwarder(YjCalendarMonthView calendarMonthView){
        this.monthView = calendarMonthView;
    }
    @Override
    public void onOtherMonthClick() {
        monthView.notifyPrevMonth();
    }
}
