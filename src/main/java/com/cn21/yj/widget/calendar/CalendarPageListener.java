/*
 * Keeps the shared CalendarDelegate in step with the ViewPager. When a page is selected, it moves
 * the delegate to that page and then reports the delegate's year and month to the pager's month
 * change listener.
 */
package com.cn21.yj.widget.calendar;

import android.support.v4.view.ViewPager;

class CalendarPageListener implements ViewPager.OnPageChangeListener{
    final CalendarViewPager pager;
    CalendarPageListener(CalendarViewPager pager){
        this.pager = pager;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This has to run before the listener call, because the year and month it reports are read
        // back from the delegate after this update.
        pager.delegate.setCurrentPage(position);
        if(pager.monthChangeListener != null){
            pager.monthChangeListener.onMonthChanged(pager.delegate.getYear(),
                    pager.delegate.getMonth());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
