/*
 * When the watched view gains focus, it logs and moves focus to targetView at once, so the watched
 * view only passes focus on.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.common.util.Logger;

class SmartLifeEmptyFocusListener implements View.OnFocusChangeListener {
    final SmartLifeFragment fragment;
    final View targetView;
    SmartLifeEmptyFocusListener(SmartLifeFragment fragment, View targetView) {
        this.fragment = fragment;
        this.targetView = targetView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Logger.d("EmptyOrErrLayout", "magicViewToBtn");
            targetView.requestFocus();
        }
    }
}
