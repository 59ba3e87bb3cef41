/*
 * Animates a view back to normal scale over 150 ms when it loses focus; gaining focus is left
 * alone.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class SmartPhotoListMoreFocusListener implements View.OnFocusChangeListener {
    final SmartPhotoListMoreFragment smartPhotoListMoreFragment;

    SmartPhotoListMoreFocusListener(SmartPhotoListMoreFragment smartPhotoListMoreFragment) {
        this.smartPhotoListMoreFragment = smartPhotoListMoreFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Stops any view animation still running before the shrink starts.
            v.clearAnimation();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        }
    }
}
