/*
 * Toggles the login agreement checkbox: it flips activity.isActive, swaps the box image to match
 * and broadcasts the new state over EventBus.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.android.smart.tv.cloud189.R;

import org.simple.eventbus.EventBus;

class LoginProtocolCheckListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginProtocolCheckListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isActive = !activity.isActive;
        if (activity.isActive) {
            activity.selectBox.setImageResource(R.drawable.selected_protocal_box_selector); // 选中
        } else {
            activity.selectBox.setImageResource(R.drawable.unselect_protocal_box_selector); // 未选中
        }
        // The boolean is posted with the tag agreeProtocalState, so only subscribers registered
        // for that tag receive it.
        EventBus.getDefault().post(activity.isActive, "agreeProtocalState");
    }
}
