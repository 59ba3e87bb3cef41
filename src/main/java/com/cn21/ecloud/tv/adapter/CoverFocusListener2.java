/*
 * Enlarges a focused cover tile to 1.15 times over 150 ms, bringing it to the front so it draws
 * over its neighbours, and shrinks it back to full size when focus leaves.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class CoverFocusListener2 implements View.OnFocusChangeListener {
    final CoverAdapter adapter;

    CoverFocusListener2(CoverAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.bringToFront();
            v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150).start();
        } else {
            v.clearAnimation();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        }
    }
}
