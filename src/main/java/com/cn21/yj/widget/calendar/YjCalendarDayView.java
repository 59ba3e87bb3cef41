/*
 * One cell of the month grid, showing a day number. Its owner sets day, inMonth, enabled, today
 * and chosen, then calls init, which inflates the cell layout and applies refreshStyle. Because
 * refreshStyle reads those flags, they must be set first. A click on an enabled in-month cell goes
 * to dayClickListener and then gives the cell the today flag. A click on a padding cell from a
 * neighbouring month goes to otherMonthClickListener.
 */
package com.cn21.yj.widget.calendar;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;

public class YjCalendarDayView extends RelativeLayout implements View.OnClickListener{

    int day;
    /**
     * False for padding cells from the previous or next month. These are never focusable and
     * ignore enabled.
     */
    boolean inMonth;
    /**
     * Set from today's date at creation and also set by a click, so it marks the clicked cell as
     * well as the real today.
     */
    boolean today;
    boolean enabled;
    /**
     * Marks the delegate's selected day; a chosen cell shows its mark and requests focus.
     */
    boolean chosen;

    OnDayClickListener dayClickListener;
    OnOtherMonthClickListener otherMonthClickListener;

    public YjCalendarDayView(Context context) {
        super(context);
    }

    TextView dayText;
    RelativeLayout dayContainer;
    View selectedMark;
    View view;

    void init(){
        Log.d("wangchl","dayview init");
        // With a root given, inflate attaches the layout to this cell and returns the cell itself.
        view = LayoutInflater.from(getContext()).inflate(R.layout.yj_calendar_day_layout, this);
        selectedMark = view.findViewById(R.id.day_v_chose);
        selectedMark.setVisibility(GONE);
        dayContainer = (RelativeLayout)view.findViewById(R.id.calendar_day);
        dayText = (TextView)view.findViewById(R.id.day_tv);
        dayText.setText(day + "");
        // Both the cell and its container take clicks, so either one routes to onClick.
        setOnClickListener(this);
        dayContainer.setOnClickListener(this);
        refreshStyle();
    }

    void refreshStyle() {
        // A new focus listener is installed on every restyle.
        dayContainer.setOnFocusChangeListener(new DayFocusChangeListener(this));

        setEnabled(true);
        if (inMonth) {
            dayContainer.setFocusable(true);
            // In-month cells: today and chosen take the today colour, a disabled cell is turned
            // grey and unclickable, and other cells are white with the mark hidden.
            if (today) {
                dayText.setTextColor(getResources().getColor(R.color.yj_color_calendar_day_today));
                if (chosen) {
                    selectedMark.setVisibility(VISIBLE);
                    dayContainer.requestFocus();
                }

                if (!enabled) {
                    dayText.setTextColor(getResources().getColor(R.color.yj_color_calendar_day_unable));
                    setClickable(false);
                }
            } else if (chosen) {
                dayText.setTextColor(getResources().getColor(R.color.yj_color_calendar_day_today));
                if (!enabled) {
                    dayText.setTextColor(getResources().getColor(R.color.yj_color_calendar_day_unable));
                    setClickable(false);
                }
                dayContainer.requestFocus();
                selectedMark.setVisibility(VISIBLE);
            } else {
                if (enabled) {
                    dayText.setTextColor(getResources().getColor(R.color.yj_white));
                } else {
                    dayText.setTextColor(getResources()
                            .getColor(R.color.yj_color_calendar_day_unable));
                    setClickable(false);
                }
                selectedMark.setVisibility(INVISIBLE);
            }
        } else {
            // Padding cells: not focusable, darkened background, grey number.
            dayContainer.setFocusable(false);
            dayContainer.setBackgroundResource(R.color.yj_black_30alpha);
            dayText.setTextColor(getResources().getColor(R.color.yj_color_calendar_day_unable));
        }
    }

    @Override
    public void onClick(View view) {
        // Disabled in-month cells do nothing on click.
        if (inMonth) {
            if (enabled) {
                if (dayClickListener != null) {
                    dayClickListener.onDayClick(this, day);
                }
                // Runs after the listener, whose path clears the delegate's todayDayView first, so
                // the today style ends up on this cell.
                if (!today) {
                    today = true;
                    refreshStyle();
                }
            }
        } else {
            // Padding cells only switch the month; they never report a day.
            if (otherMonthClickListener != null) {
                otherMonthClickListener.onOtherMonthClick();
            }
        }
    }

    interface OnDayClickListener {
        void onDayClick(YjCalendarDayView day, int dayOfMonth);
    }

    interface OnOtherMonthClickListener {
        void onOtherMonthClick();
    }
}
