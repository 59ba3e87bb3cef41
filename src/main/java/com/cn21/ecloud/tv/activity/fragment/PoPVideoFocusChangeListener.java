/*
 * Undoes a video item's focus look when the item loses focus. The title view is deselected if it
 * is present, any view animation is cleared, and the item scales back to full size over 150 ms.
 * Gaining focus does nothing here.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.android.smart.tv.cloud189.R;

class PoPVideoFocusChangeListener implements View.OnFocusChangeListener {
    final PoPVideoListFragment fragment;

    PoPVideoFocusChangeListener(PoPVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            View titleView = view.findViewById(R.id.newest_name);
            if (titleView != null) {
                titleView.setSelected(false);
            }
            view.clearAnimation();
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        }
    }
}
