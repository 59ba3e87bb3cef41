/*
 * Focus listener for the cloud video screen that enlarges a focused view to 1.3 times wide and 1.1
 * times tall and animates it back to normal size when focus leaves.
 */
package com.cn21.yj.activity;

import android.view.View;

class CloudVideoFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            view.animate().scaleX(1.3f).scaleY(1.1f).start();
            // Raising the view draws it over the neighbours it now overlaps while enlarged.
            view.bringToFront();
        } else {
            view.animate().scaleX(1f).scaleY(1f).start();
        }
    }

    final CloudVideoActivity activity;
    CloudVideoFocusListener(CloudVideoActivity activity) {
        this.activity = activity;
    }
}
