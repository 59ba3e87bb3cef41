/*
 * Pages through months, one YjCalendarMonthView per page, counting from the delegate's base year
 * and month. setUp stores the CalendarDelegate, installs a fresh adapter and jumps to today's
 * month. The adapter reads the delegate for every page it builds, so setUp must come before any
 * page is shown. Each page gets forwarders that bring day clicks and padding-cell month switches
 * back here, and they are handed on to the listeners in the package-private fields.
 * CalendarPageListener, added in both constructors, moves the delegate whenever the page changes.
 */
package com.cn21.yj.widget.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.yj.widget.calendar.util.CalendarUtils;

public class CalendarViewPager extends ViewPager {

    CalendarDelegate delegate;
    MonthChangeListener monthChangeListener;//月份切换
    CalendarDelegate.CalendarDaySelectCallback dayClickListener;//点击日期
    YjCalendarMonthView.OnMonthSwitchListener monthSwitchListener;

    public CalendarViewPager(Context context) {
        super(context);
        initPageListener();
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener();
    }

    /**
     * It can be called again with another delegate; each call replaces the adapter, so every month
     * page is rebuilt.
     */
    void setUp(CalendarDelegate delegate){
        this.delegate = delegate;
        initAdapter();
    }

    private void initPageListener(){
        addOnPageChangeListener(new CalendarPageListener(this));
    }

    private void initAdapter(){
        setAdapter(new MonthPagerAdapter());
        // The position is negative when today's month lies before the base month, and then no page
        // is selected here.
        int todayPosition = computeSelectedPosition();
        if(todayPosition >= 0){
            setCurrentItem(todayPosition);
        }
    }

    void selectLastPage(){
        setCurrentItem(delegate.pageCount - 1);
    }

    //计算当前日期所对应的页面
    private int computeSelectedPosition(){
        if(getAdapter() != null){
            int todayPosition = -1;
            int todayYear = delegate.getTodayYear();
            int todayMonth = delegate.getTodayMonth();

            // For example, with base month 3 and today's month 1 of the following year, yearOffSet
            // is 1 and monthOffSet is -2. A year is borrowed to give 0 and 10, so the position is
            // 10.
            int yearOffSet = todayYear - delegate.getBaseYear();
            int monthOffSet = todayMonth - delegate.getBaseMonth();
            if(monthOffSet < 0){
                yearOffSet--;
                monthOffSet = todayMonth + 12 - delegate.getBaseMonth();
            }
            todayPosition = monthOffSet + yearOffSet * 12;
            return todayPosition;
        }
        // This is reached only while no adapter is set.
        return -1;
    }

    final void refreshDayFocus(){
        // Clears the today flag on the delegate's todayDayView and restyles it. It runs from
        // PagerDayClickForwarder, inside the clicked cell's onClick, before that cell sets its own
        // flag.
        if (delegate != null && delegate.todayDayView != null) {
            delegate.todayDayView.today = false;
            delegate.todayDayView.refreshStyle();
        }
    }

    public void getFocus() {
        Log.d("wangchl","delegate is 4 " + (delegate != null ? delegate.focusedDay : null));
        // Re-runs init on the day marked chosen when its month was built, so its style is
        // reapplied, then makes its container focusable and moves focus to it. Nothing happens
        // until a chosen day has been built.
        if (delegate != null && delegate.focusedDay != null) {
            delegate.focusedDay.init();
            delegate.focusedDay.dayContainer.setFocusable(true);
            delegate.focusedDay.dayContainer.requestFocus();
        }
    }


    interface MonthChangeListener{
        public void onMonthChanged(int year, int month);
    }

    /**
     * Builds month pages on demand; position p is p months after the base month.
     */
    class MonthPagerAdapter extends PagerAdapter{
        //所属的ViewPager
        final CalendarViewPager pager = CalendarViewPager.this;

        private MonthPagerAdapter() {}

        @Override
        public int getCount() {
            // There are no pages until setUp supplies a delegate.
            return delegate != null ? delegate.pageCount : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so plain equality is
            // enough.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, base month 11 and position 3 give (11 + 3 - 1) = 13, so the year is
            // base + 1 and the month is 13 % 12 + 1 = 2.
            int year = delegate.getBaseYear() + (delegate.getBaseMonth()+position - 1) / 12;
            int month = (delegate.getBaseMonth()+ position - 1) % 12 + 1;

            YjCalendarMonthView monthView = new YjCalendarMonthView(getContext());
            monthView.delegate = delegate;
            monthView.year = year;
            monthView.month = month;
            monthView.daysInMonth = CalendarUtils.daysInMonth(year, month);
            monthView.firstDayOfWeek = CalendarUtils.firstDayOfWeek(year, month);
            monthView.previousMonthDays = CalendarUtils.previousMonthDays(year, month);
            // These flags let createDay mark the delegate's selected day as chosen on this page.
            if(CalendarUtils.hasToday(year, month)){
                monthView.showToday = true;
                monthView.todayInMonth = true;
            }

            // Day clicks and padding-cell switches from this page are routed back through the
            // pager.
            monthView.dayClickListener = new PagerDayClickForwarder(this);
            monthView.monthSwitchListener = new PagerMonthSwitchForwarder(this);

            // All fields above are set first, because init builds the week rows at once and reads
            // the delegate, year, month and day counts.
            monthView.init();
            container.addView(monthView);
            return monthView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not cached here; a destroyed page is built again from scratch by
            // instantiateItem.
            container.removeView((View) object);
        }
    }

}
