/*
 * Focus feedback for the decoding item in YJStubActivity12. Gaining focus raises the view,
 * switches the icon, text color and background to their selected resources and scales the layout
 * to 1.15. Losing focus restores the unselected resources and a scale of 1.0.
 */
package com.cn21.yj.activity;

import android.os.Build;
import android.view.View;

import com.cn21.yj.R;

class DecodingFocusListener implements View.OnFocusChangeListener {
    final YJStubActivity12 activity;

    DecodingFocusListener(YJStubActivity12 activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // setElevation exists only from Lollipop on; older versions call bringToFront so the
            // enlarged item draws above its neighbors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(1);
            } else {
                v.bringToFront();
            }
            activity.decodingIcon.setImageResource(R.drawable.yj_decoding_selected);
            activity.decodingText.setTextColor(activity.getResources().getColor(R.color.yj_white));
            activity.decodingIcon.setBackgroundResource(R.drawable.yj_setting_item_selected);
            activity.decodingLayout.animate().scaleX(1.15f).scaleY(1.15f).start();
        } else {
            // Below Lollipop nothing undoes bringToFront, so the view keeps its z-order after
            // losing focus.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(0);
            }
            activity.decodingIcon.setImageResource(R.drawable.yj_decoding_unselected);
            activity.decodingText.setTextColor(activity.getResources().getColor(R.color.yj_white_50alpha));
            activity.decodingIcon.setBackgroundResource(R.drawable.yj_setting_item_unselected);
            activity.decodingLayout.animate().scaleX(1.0f).scaleY(1.0f).start();
        }
    }
}
