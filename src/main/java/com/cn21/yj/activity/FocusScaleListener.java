/*
 * Focus listener that grows a focused view evenly to 1.2 times its size, raises it above its
 * siblings, and animates it back to normal size when focus leaves.
 */
package com.cn21.yj.activity;

import android.view.View;

class FocusScaleListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.animate().scaleX(1.2f).scaleY(1.2f).start();
            v.bringToFront();
        } else {
            v.animate().scaleX(1f).scaleY(1f).start();
        }
    }

    final YJStubActivity01 activity;
    FocusScaleListener(YJStubActivity01 activity) {
        this.activity = activity;
    }
}
