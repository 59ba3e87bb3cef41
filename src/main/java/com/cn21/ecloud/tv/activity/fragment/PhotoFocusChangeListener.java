/*
 * Shrinks a photo tile back to normal size when it loses focus; gaining focus is handled
 * elsewhere.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class PhotoFocusChangeListener implements View.OnFocusChangeListener {
    final PhotoFragment photoFragment;

    PhotoFocusChangeListener(PhotoFragment photoFragment) {
        this.photoFragment = photoFragment;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (!focused) {
            // Any running animation is cleared first so the 150 ms scale back to 1.0 is not
            // overridden.
            view.clearAnimation();
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
        }
    }
}
