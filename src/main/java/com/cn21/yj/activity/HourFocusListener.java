package com.cn21.yj.activity;

import android.os.Build;
import android.util.Log;
import android.view.View;

import com.cn21.yj.AppResources;

/**
 * On focus, switches both arrows and the hour box to their selected images. Losing focus reverts
 * all three.
 */
class HourFocusListener implements View.OnFocusChangeListener {
    final MoreVideoActivity activity;

    HourFocusListener(MoreVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d("zhangsan", "hahahaah " + hasFocus + " !!" + v);

        if (hasFocus) {
            // setElevation exists only from Lollipop, so older versions use bringToFront instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(1);
            } else {
                v.bringToFront();
            }

            activity.hourUpView.setImageResource(AppResources.Drawable2.timeup_selected);
            activity.hourDownView.setImageResource(AppResources.Drawable2.timedown_selected);
            activity.showHourView.setBackgroundResource(AppResources.Drawable2.more_cloud_search_hour_selected);

        } else {
            // Only elevation is reset here. A bringToFront on older versions is not reversed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(0);
            }

            activity.hourUpView.setImageResource(AppResources.Drawable2.timeup_unselected);
            activity.hourDownView.setImageResource(AppResources.Drawable2.timedown_unselected);
            activity.showHourView.setBackgroundResource(AppResources.Drawable2.more_cloud_search_hour_unselected);

        }
    }
}
