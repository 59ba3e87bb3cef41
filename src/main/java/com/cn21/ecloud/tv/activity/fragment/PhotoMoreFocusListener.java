/*
 * When an item loses focus, deselects its name text and animates it back to scale 1.0 over 150 ms;
 * gaining focus is ignored here.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.android.smart.tv.cloud189.R;

/**
 * 失焦时取消文字选中并恢复缩放
 */
class PhotoMoreFocusListener implements View.OnFocusChangeListener {
    final PersonalPhotoMoreFragment fragment;

    PhotoMoreFocusListener(PersonalPhotoMoreFragment f) { this.fragment = f; }

    @Override
    public void onFocusChange(final View itemView, boolean hasFocus) {
        if (!hasFocus) {
            View textView = itemView.findViewById(R.id.newest_name);
            // An item without a newest_name view is still scaled back.
            if (textView != null) {
                textView.setSelected(false);
            }
            // Clears any view animation before the property animation starts.
            itemView.clearAnimation();
            itemView.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
    }
}
