/*
 * When its view gains focus, it posts the id magic_view_refresh_btn_left under the main page left
 * tab tag. The refresh and retry click listeners post the same event.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.Logger;

import org.simple.eventbus.EventBus;

class SmartLifeFocusTabListener implements View.OnFocusChangeListener {
    final SmartLifeFragment fragment;
    SmartLifeFocusTabListener(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Logger.d("EmptyOrErrLayout", "magicViewFromBtn");
            EventBus.getDefault().post(R.id.magic_view_refresh_btn_left, "action_mainpage_left_tab_event_bus");
        }
    }
}
