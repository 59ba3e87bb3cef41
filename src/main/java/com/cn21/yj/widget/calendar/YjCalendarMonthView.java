/*
 * Lays out one month as week rows of YjCalendarDayView cells and passes their clicks upward. The
 * adapter sets delegate, year, month, daysInMonth, firstDayOfWeek, previousMonthDays and the today
 * flags, then calls init, which inflates the layout and fills the table at once. The first row is
 * padded with the last days of the previous month and the last row with the first days of the
 * next, so every row holds seven cells. Padding clicks become notifyPrevMonth or notifyNextMonth,
 * and in-month clicks reach notifyDayClick, which adds this page's year and month. Building the
 * rows also records the chosen cell as the delegate's focusedDay.
 */
package com.cn21.yj.widget.calendar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.cn21.yj.R;

public class YjCalendarMonthView extends RelativeLayout {

    CalendarDelegate delegate;
    CalendarDelegate.CalendarDaySelectCallback dayClickListener;
    OnMonthSwitchListener monthSwitchListener;

    int month;//哪个月
    int daysInMonth;//这个月份总共多少天
    /**
     * fillWeeks treats this as the 1-based column of day 1, so 1 means the first row has no
     * leading padding.
     */
    int firstDayOfWeek;//该月份的第一天是周几
    /**
     * Used to number the leading padding cells.
     */
    int previousMonthDays;//该月份上一个月的总天数
    int year;//哪一年

    /**
     * The adapter sets both flags together, and createDay checks them together.
     */
    boolean showToday;
    boolean todayInMonth;

    TableLayout weekTable;
    TableRow monthRow;

    public YjCalendarMonthView(Context context) {
        super(context);
    }

    interface OnMonthSwitchListener{
        public void onPrevMonth(int month);
        public void onNextMonth(int month);
    }


    void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yj_calendar_month_layout,this);
        weekTable = (TableLayout)view.findViewById(R.id.month_tl);
        monthRow  = (TableRow)view.findViewById(R.id.month_tr);
        fillWeeks();
    }

    private void fillWeeks(){
        //第一周显示的上个月日期从 prevLastDays + 1 开始
        int prevLastDays = previousMonthDays - (firstDayOfWeek -1);
        int curIndex = 1;

        // For example, with previousMonthDays 30 and firstDayOfWeek 3, prevLastDays is 28, so the
        // first row shows 29 and 30, then days 1 to 5 (8 - 3).
        LinearLayout week = buildWeekRow(curIndex, prevLastDays + 1, 7 + 1 - firstDayOfWeek);
        if(week != null){
            week.requestLayout();
            week.invalidate();
            weekTable.addView(week);
        }
        // start is the last day of the first row, and each full row covers start + 1 to start + 7.
        // For a 31-day month starting in column 3 that gives 6 to 12, 13 to 19 and 20 to 26,
        // stopping once a whole row no longer fits.
        int start = 8 - firstDayOfWeek;
        while((start + 7) <= daysInMonth){
            week = buildWeekRow(++curIndex, start + 1, start + 7);
            if(week != null){
                week.requestLayout();
                week.invalidate();
                weekTable.addView(week);
            }
            start += 7;
        }

        // temp counts the days left after the full rows. For example, (31 - 5) % 7 = 5 gives a
        // last row of 27 to 31 plus next-month days 1 and 2. When temp is 0, the row holds seven
        // next-month cells. curIndex is not incremented here; for months of 28 days or more at
        // least two full rows fit, so it is above 1.
        int temp = (daysInMonth - (8 - firstDayOfWeek))%7;
        week = buildWeekRow(curIndex, daysInMonth + 1 - temp, 7 - temp);
        if(week != null){
            week.requestLayout();
            week.invalidate();
            weekTable.addView(week);
        }
    }

    /**
     * The arguments have two meanings. When start > dayNum, start is the first number of a padded
     * run and dayNum a cell count. In row 1 that means previous-month padding, then days 1 to
     * dayNum; in later rows it means days from start upward, then dayNum next-month cells.
     * Otherwise the row holds days start to dayNum.
     */
    private LinearLayout buildWeekRow(int curIndex, int start, int dayNum){
        LinearLayout week = new LinearLayout(getContext());
        week.setOrientation(LinearLayout.HORIZONTAL);
        // Padded runs are recognised by start > dayNum, since their start numbers are late-month
        // numbers while counts are at most 7.
        if(start > dayNum){
            if(1 == curIndex){
                // Produces 7 - dayNum cells numbered from start, for example 29 and 30 when dayNum
                // is 5.
                for(int i = start; i <= 7 - dayNum + start - 1; i++){
                    YjCalendarDayView view = createDisabledDay(i);
                    view.otherMonthClickListener = prevClickForwarder;
                    // The cells themselves are not focusable; focus goes to each in-month cell's
                    // inner container.
                    view.setFocusable(false);
                    week.addView(view);
                }
                for(int i = 1; i <= dayNum; i++){
                    YjCalendarDayView dayView = createDay(i);
                    // enabled must be set before init, because refreshStyle reads it.
                    dayView.enabled = delegate.isDayEnabled(year, month, i, true);
                    dayView.init();
                    dayView.setFocusable(false);
                    // delegate.focusedDay is overwritten by each chosen cell that is built, on any
                    // page, and CalendarViewPager.getFocus uses it.
                    if(dayView.chosen){
                        delegate.focusedDay = dayView;
                        Log.d("wangchl","delegate is 1 " + delegate.focusedDay);
                    }
                    week.addView(dayView);
                }
            } else {
                // Last row: the remaining in-month days, numbered start to 7 - dayNum + start - 1.
                for(int i = start; i <= 7 - dayNum + start - 1; i++){
                    YjCalendarDayView view = createDay(i);
                    view.enabled = delegate.isDayEnabled(year, month, i, true);
                    view.init();
                    view.setFocusable(false);
                    if (view.chosen){
                        delegate.focusedDay = view;
                        Log.d("wangchl","delegate is 2 " + delegate.focusedDay);

                    }
                    week.addView(view);
                }
                // Then dayNum next-month padding cells, numbered from 1.
                for(int i = 1; i <= dayNum; i++){
                    YjCalendarDayView dayView = createDisabledDay(i);
                    dayView.otherMonthClickListener = nextClickForwarder;
                    dayView.setFocusable(false);
                    week.addView(dayView);
                }
            }

        } else {
            // A full row of in-month days.
            for(int i = start; i <= dayNum; i++){
                YjCalendarDayView dayView = createDay(i);
                dayView.enabled = delegate.isDayEnabled(year, month, i, true);
                dayView.init();
                dayView.setFocusable(false);
                if (dayView.chosen){
                    delegate.focusedDay = dayView;
                    Log.d("wangchl","delegate is 3 " + delegate.focusedDay);

                }
                week.addView(dayView);
            }
        }
        return week;
    }

    /**
     * Passes this page's month, not the month being switched to.
     */
    final void notifyPrevMonth(){
        if(monthSwitchListener != null){
            monthSwitchListener.onPrevMonth(month);
        }
    }

    final void notifyNextMonth(){
        if(monthSwitchListener != null){
            monthSwitchListener.onNextMonth(month);
        }
    }

    /**
     * Adds this page's year and month to the clicked day.
     */
    final void notifyDayClick(YjCalendarDayView day, int dayOfMonth){
        if(dayClickListener != null){
            dayClickListener.onDaySelected(day, year, month, dayOfMonth);
        }
    }

    /**
     * Shared by every cell on this page; as field initialisers they exist before init builds the
     * rows.
     */
    private YjCalendarDayView.OnDayClickListener dayClickForwarder = new MonthDayClickForwarder(this);
    private YjCalendarDayView.OnOtherMonthClickListener prevClickForwarder = new MonthPrevClickForwarder(this);

    private YjCalendarDayView.OnOtherMonthClickListener nextClickForwarder = new MonthNextClickForwarder(this);

    /**
     * Padding cell, styled at once since it needs no enabled or chosen state. Callers set
     * otherMonthClickListener afterwards, which onClick reads at click time.
     */
    private YjCalendarDayView createDisabledDay(int dayOfMonth){
        YjCalendarDayView day = new YjCalendarDayView(getContext());
        day.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        day.day = dayOfMonth;
        day.inMonth = false;
        day.init();
        return day;
    }

    /**
     * In-month cell, left uninitialised so the caller can set enabled before calling init.
     */
    private YjCalendarDayView createDay(int dayOfMonth){
        YjCalendarDayView day = new YjCalendarDayView(getContext());
        day.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));

        day.day = dayOfMonth;
        day.inMonth = true;
        day.dayClickListener = dayClickForwarder;
        // Chosen marks the delegate's selected day, and only on a page the adapter flagged for it.
        if(todayInMonth && showToday && delegate.getDay() == dayOfMonth){
            day.chosen = true;
        }

        // today is true when this cell matches the delegate's today year, month and day.
        day.today = year == delegate.getTodayYear() && month == delegate.getTodayMonth() && dayOfMonth == delegate.getTodayDay();
        if(day.today){
        }
        return day;
    }
}
