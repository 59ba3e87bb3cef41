/*
 * Styles the clear button of YJStubActivity07 as focus arrives and leaves. It raises the focused
 * view and swaps the button's background and icon between their selected and unselected drawables.
 */
package com.cn21.yj.activity;

import android.os.Build;
import android.view.View;

import com.cn21.yj.R;

class ClearButtonFocusListener implements View.OnFocusChangeListener {
    final YJStubActivity07 activity;

    ClearButtonFocusListener(YJStubActivity07 activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Elevation is only set from Lollipop on; older releases use bringToFront instead to
            // draw the view above its siblings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(1);
            } else {
                v.bringToFront();
            }
            activity.clearButton
                    .setBackgroundResource(R.drawable.yj_turning_clear_btn_selected);
            activity.clearButton.setImageResource(R.drawable.yj_turning_clear_selected);
        } else {
            // On blur only the elevation is reset; a view brought to the front on an older release
            // stays there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                v.setElevation(0);
            }
            activity.clearButton
                    .setImageResource(R.drawable.yj_turning_clear_unselected);
            activity.clearButton
                    .setBackgroundResource(R.drawable.yj_turning_clear_btn_unselected);
        }
    }
}
