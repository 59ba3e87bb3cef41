/*
 * Focus feedback for MoreVideoActivity's hour picker. On focus the view is raised, and the up
 * arrow, down arrow and hour background switch to their selected drawables. On losing focus all
 * three switch back to the unselected drawables.
 */
package com.cn21.yj.activity;

import android.os.Build;
import android.util.Log;
import android.view.View;

import com.cn21.yj.R;

class HourFocusListener implements View.OnFocusChangeListener {
    final MoreVideoActivity activity;

    HourFocusListener(MoreVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each focus change goes to the debug log with the focus flag and the view.
        Log.d("zhangsan", "hahahaah " + hasFocus + " !!" + v);

        if (hasFocus) {
            // setElevation needs Lollipop, so older versions use bringToFront instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(1);
            } else {
                v.bringToFront();
            }

            activity.hourUpView.setImageResource(R.drawable.timeup_selected);
            activity.hourDownView.setImageResource(R.drawable.timedown_selected);
            activity.showHourView.setBackgroundResource(R.drawable.more_cloud_search_hour_selected);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(0);
            }

            activity.hourUpView.setImageResource(R.drawable.timeup_unselected);
            activity.hourDownView.setImageResource(R.drawable.timedown_unselected);
            activity.showHourView.setBackgroundResource(R.drawable.more_cloud_search_hour_unselected);

        }
    }
}
