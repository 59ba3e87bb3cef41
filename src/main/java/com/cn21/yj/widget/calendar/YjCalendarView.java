/*
 * Calendar widget with a title, previous and next buttons, and a CalendarViewPager of months. The
 * constructors inflate the layout and wire the buttons and the pager's listeners. setDelegate must
 * come before setUp or refresh, since both use the delegate. setUp runs once and leaves the pager
 * on its last page, while refresh can be called repeatedly and rebuilds every page. Paging updates
 * the title, and padding-cell switches also update whether the buttons are enabled.
 */
package com.cn21.yj.widget.calendar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;

public class YjCalendarView extends RelativeLayout{

    /**
     * Package-private so the listener classes in this package can reach the pager and the
     * delegate.
     */
    CalendarViewPager pager;
    CalendarDelegate delegate;
    private TextView titleText;
    private View prevButton;
    private View nextButton;

    private boolean initialized = false;

    public YjCalendarView(@NonNull Context context) {
        super(context);
        init();
    }

    public YjCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setDelegate(CalendarDelegate delegate) {
        this.delegate = delegate;
    }

    public void refresh(){
        updateTitle(delegate.getYear(), delegate.getMonth());
        // Rebuilds the adapter, which jumps to today's month; the title is first set from the
        // delegate.
        pager.setUp(delegate);
    }

    public void setUp(){
        // The guard makes later calls do nothing; refresh is the way to rebuild.
        if(!initialized){
            initialized = true;
            pager.setUp(delegate);
            updateTitle(delegate.getYear(), delegate.getMonth());
            // Overrides the today page chosen inside pager.setUp; when the page changes, the
            // resulting selection updates the delegate and the title.
            pager.selectLastPage();
            invalidate();
        }
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yj_calendar_layout, this);
        setOnClickListener(new NoOpClickListener(this));
        titleText = (TextView) view.findViewById(R.id.tvCurrentDay);
        prevButton = view.findViewById(R.id.iv_left);
        nextButton = view.findViewById(R.id.iv_right);
        prevButton.setOnClickListener(new PrevClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        pager = (CalendarViewPager) view.findViewById(R.id.calendar_vp);
        pager.dayClickListener = new ViewDayClickForwarder(this);
        pager.monthSwitchListener = new ViewMonthSwitchListener(this);
        pager.monthChangeListener = new ViewMonthChangeListener(this);
    }

    public void getFocus() {
        // Focus goes to the pager first, then to the chosen day inside it.
        pager.requestFocus();
        pager.getFocus();
    }
    public void selectLastPage(){
        pager.selectLastPage();
    }

    void updateTitle(int year, int month){
        // The month is written without padding, so month 3 appears as 3 before 月.
        titleText.setText(year + "年" + month + "月");
    }

    final void updateNavButtons(){
        updatePrevButton();
        updateNextButton();
    }

    final boolean isAtTodayMonth(){
        // Compares the month the delegate currently shows with today's month.
        return (delegate.getYear() == delegate.getTodayYear()) && (delegate.getMonth() == delegate.getTodayMonth());
    }

    private boolean isBaseMonth(){
        // The base month is page 0, since the adapter maps position 0 to the base year and month.
        return (delegate.getYear() == delegate.getBaseYear()) && (delegate.getMonth() == delegate.getBaseMonth());
    }

    private void updatePrevButton(){
        // Prev is disabled on page 0.
        if(isBaseMonth()){
            prevButton.setEnabled(false);
        } else {
            prevButton.setEnabled(true);
        }
    }

    private void updateNextButton(){
        // Next is disabled while the delegate's month is today's month, the last page.
        if(isAtTodayMonth()){
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }
}
