package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

/**
 * Focus listener for the memory "more" grid items. When an item loses focus, any running animation
 * is cancelled, and the item scales back to 1.0 on both axes over 150 ms. Gaining focus does
 * nothing here.
 */
class MemoryPhotoMoreFocusListener implements View.OnFocusChangeListener {

    final com.cn21.ecloud.tv.activity.fragment.MemoryPhotoMoreFragment photoMoreFragment;

    MemoryPhotoMoreFocusListener(MemoryPhotoMoreFragment memoryPhotoMoreFragment) {
        photoMoreFragment = memoryPhotoMoreFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            v.clearAnimation();
            v.animate().scaleX(1.0F).scaleY(1.0F).setDuration(150).start();
        }
    }
}
