/*
 * When a view loses focus, it stops any running animation on the view and scales it back to normal
 * size over 150 milliseconds. Gaining focus does nothing here.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class FocusScaleListener2 implements View.OnFocusChangeListener {

    final YtCityPhotoMoreFragment cityPhotoFragment;

    FocusScaleListener2(YtCityPhotoMoreFragment fragment) {
        this.cityPhotoFragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            view.clearAnimation();
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        }
    }
}
