/*
 * When a grid item loses focus, clears its name view's selected state and animates the item back
 * to scale 1.0 over 150 ms; gaining focus does nothing here.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.android.smart.tv.cloud189.R;

class NewestFocusChangeListener implements View.OnFocusChangeListener {
    final NewestActivity activity;

    NewestFocusChangeListener(NewestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            View nameView = v.findViewById(R.id.newest_name);
            // Items without a name view are still scaled back.
            if (nameView != null) {
                nameView.setSelected(false);
            }
            v.clearAnimation();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        }
    }
}
