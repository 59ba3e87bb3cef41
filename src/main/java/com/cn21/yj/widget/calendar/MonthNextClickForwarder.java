/*
 * Attached to the next-month padding cells in the last row; a click asks the month view to switch
 * the pager forward one month.
 */
package com.cn21.yj.widget.calendar;

class MonthNextClickForwarder implements YjCalendarDayView.OnOtherMonthClickListener{
    final YjCalendarMonthView monthView;
    MonthNextClickForwarder(YjCalendarMonthView calendarMonthView){
        this.monthView = calendarMonthView;
    }
    @Override
    public void onOtherMonthClick() {
        monthView.notifyNextMonth();
    }
}
