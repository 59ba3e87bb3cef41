/*
 * Zooms the newly focused view to 1.2 and returns the previously focused view to 1.0. The view
 * that is zoomed is stored in selectedView.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class CourseSelectedFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    CourseSelectedFocusListener(CourseSelectedActivity activity) {
        this.activity = activity;
    }

    final CourseSelectedActivity activity;

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (activity.selectedView == null) {
            // 默认
        } else {
            activity.selectedView.animate().scaleX(1.0f).scaleY(1.0f).start();
        }
        // bringToFront lets the enlarged view draw over its neighbours. selectedView is set even
        // when newFocus is null, so the next change skips the reset.
        if (newFocus != null) {
            // 被选中时放大
            newFocus.animate().scaleX(1.2f).scaleY(1.2f).start();
            newFocus.bringToFront();
        }
        activity.selectedView = newFocus;
    }
}
