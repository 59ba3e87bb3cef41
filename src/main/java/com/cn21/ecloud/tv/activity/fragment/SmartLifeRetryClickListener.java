/*
 * On click, refetches the fragment's data, then posts the magic_view_refresh_btn_left id under the
 * main page left tab tag, as SmartLifeRefreshClickListener does.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.android.smart.tv.cloud189.R;

import org.simple.eventbus.EventBus;

class SmartLifeRetryClickListener implements View.OnClickListener {
    final SmartLifeFragment fragment;
    SmartLifeRetryClickListener(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fetchData();
        EventBus.getDefault().post(R.id.magic_view_refresh_btn_left, "action_mainpage_left_tab_event_bus");
    }
}
