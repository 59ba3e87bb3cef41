/*
 * Enlarges a focused AppStoreAdapter item to 1.15 times its size over 150 ms and brings it in
 * front of its siblings, but only while animationEnabled is set. Losing focus, or gaining it with
 * the flag off, animates the item back to normal size.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

class FocusScaleListener3 implements View.OnFocusChangeListener {
    final AppStoreAdapter owner;

    FocusScaleListener3(AppStoreAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus && owner.animationEnabled) {
            view.bringToFront();
            view.animate().scaleX(1.15F).scaleY(1.15F).setDuration(150L).start();
        } else {
            view.clearAnimation();
            view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150L).start();
        }

    }
}
