/*
 * Swaps the add-device icon of YJStubActivity07 between its selected and unselected drawables as
 * focus arrives and leaves. The icon changed is always addDeviceImage, whichever view v reports
 * the change.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.R;

class ImageFocusListener implements View.OnFocusChangeListener {
    final YJStubActivity07 activity;

    ImageFocusListener(YJStubActivity07 activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.addDeviceImage
                    .setImageResource(R.drawable.yj_turning_add_device_selected);
        } else {
            activity.addDeviceImage
                    .setImageResource(R.drawable.yj_turning_add_device_unselected);
        }
    }
}
