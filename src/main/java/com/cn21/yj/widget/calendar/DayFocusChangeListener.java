/*
 * Restyles a day cell's container as focus moves. The focused cell is raised above its neighbours
 * and its number gets the selected background; losing focus lowers it and sets a transparent
 * background.
 */
package com.cn21.yj.widget.calendar;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;

class DayFocusChangeListener implements View.OnFocusChangeListener{
    final YjCalendarDayView dayView;

    DayFocusChangeListener(YjCalendarDayView dayView){
        this.dayView = dayView;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.i(">>>>>", view + ", " + hasFocus);
        // Looks up the number text inside the view whose focus changed, which is the cell's
        // container.
        TextView textView = (TextView)(view.findViewById(R.id.day_tv));
        if (hasFocus) {
            // Elevation needs API 21; older versions move the view to the front of its parent's
            // drawing order instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setElevation(1);
            } else {
                view.bringToFront();
            }
            Log.d("wangchl","day onFocus " + hasFocus);
            textView.setBackgroundResource(R.drawable.calendar_day_selected);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setElevation(0);
            }
            Log.d("wangchl","day onFocus " + hasFocus);
            textView.setBackgroundResource(R.color.yj_white_transparent);
        }
    }
}
