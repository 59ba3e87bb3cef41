/*
 * Detaches the popup's content view from its parent when run, then clears mContentView, so a later
 * dismiss must not reach it.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.ViewGroup;

class RemoveViewRunnable implements Runnable {
    final DismissAnimationListener listener;

    RemoveViewRunnable(DismissAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ((ViewGroup) listener.popup.parentView).removeView(listener.popup.mContentView);
        listener.popup.mContentView = null;
    }
}
