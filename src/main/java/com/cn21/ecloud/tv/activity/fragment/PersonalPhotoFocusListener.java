/*
 * When a personal photo view loses focus, it cancels any animation running on the view. It then
 * animates the view's scale back to 1.0 on both axes over 150 milliseconds. Gaining focus does
 * nothing here.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class PersonalPhotoFocusListener implements View.OnFocusChangeListener {

    final YtPersonalPhotoMoreFragment personalPhotoFragment;

    PersonalPhotoFocusListener(YtPersonalPhotoMoreFragment fragment) {
        this.personalPhotoFragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            view.clearAnimation();
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        }
    }
}
