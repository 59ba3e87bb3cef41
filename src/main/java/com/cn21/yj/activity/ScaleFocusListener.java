/*
 * Enlarges a focused view to 120% with an animation and brings it to the front so it draws over
 * its neighbours. Losing focus animates it back to 100%.
 */
package com.cn21.yj.activity;

import android.view.View;

class ScaleFocusListener implements View.OnFocusChangeListener {
    final YJStubActivity09 activity;

    ScaleFocusListener(YJStubActivity09 activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.animate().scaleX(1.2f).scaleY(1.2f).start();
            v.bringToFront();
        } else {
            v.animate().scaleX(1.0f).scaleY(1.0f).start();
        }
    }
}
