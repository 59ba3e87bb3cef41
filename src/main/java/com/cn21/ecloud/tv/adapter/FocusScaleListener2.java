/*
 * Scales a focused tile up to 1.15 times over 150 ms and back to 1.0 when focus leaves.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class FocusScaleListener2 implements View.OnFocusChangeListener {
    final MemoryTimeAdapter.TimeGroupHolder holder;

    FocusScaleListener2(MemoryTimeAdapter.TimeGroupHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            // Raising the view lets the enlarged tile draw over its neighbours.
            v.bringToFront();
            v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150).start();
        }else{
            v.clearAnimation();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        }
    }
}
