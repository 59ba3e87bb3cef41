/*
 * Tracks whether focus is inside the fragment's root view. Focus on a view found there, while the
 * fragment has data, sets focus mode and sends message 11 after 200 ms so SmartLifeHandler shows
 * the setting view. Otherwise it clears focus mode and hides that view at once.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

class SmartLifeGlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    final SmartLifeFragment fragment;
    SmartLifeGlobalFocusListener(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (null != newFocus) {
            // The match is by id, so a view outside rootView that shares an id with one inside
            // also counts.
            if (null != fragment.rootView.findViewById(newFocus.getId()) && fragment.hasData) {
                fragment.isFocusMode = true;
                fragment.handler.sendEmptyMessageDelayed(11, 200);
            } else {
                fragment.isFocusMode = false;
                fragment.settingView.setVisibility(View.GONE);
            }
        }
    }
}
