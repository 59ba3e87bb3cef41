/*
 * When the helper view left of the refresh button gains focus, posts that view's id on the default
 * event bus under a main-page left-tab tag. Losing focus does nothing.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.View;

import com.android.smart.tv.cloud189.R;

import org.simple.eventbus.EventBus;

import com.cn21.base.log.Logger;

class FocusFromButtonListener implements View.OnFocusChangeListener {
    final EmptyOrErrLayout layout;

    FocusFromButtonListener(EmptyOrErrLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Logger.d("EmptyOrErrLayout", "magicViewFromBtn");
            EventBus.getDefault().post(R.id.magic_view_refresh_btn_left, "action_mainpage_left_tab_event_bus");
        }
    }
}
