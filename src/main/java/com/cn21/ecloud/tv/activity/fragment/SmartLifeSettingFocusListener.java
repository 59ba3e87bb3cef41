/*
 * Styles fragment.settingView by focus, switching background, text color and scale between
 * selected and unselected states. It always changes settingView, not the view passed in.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.android.smart.tv.cloud189.R;

class SmartLifeSettingFocusListener implements View.OnFocusChangeListener {
    final SmartLifeFragment fragment;
    SmartLifeSettingFocusListener(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.settingView.setBackgroundResource(R.drawable.yj_activity_main_setting_selected);
            fragment.settingView.setTextColor(fragment.getResources().getColor(R.color.yj_white));
            // 1.15 makes the view 15% larger; losing focus animates it back to 1.0.
            fragment.settingView.animate().scaleX(1.15f).scaleY(1.15f).start();
        } else {
            fragment.settingView.setBackgroundResource(R.drawable.yj_activity_main_setting_unselected);
            fragment.settingView.setTextColor(fragment.getResources().getColor(R.color.yj_white_50alpha));
            fragment.settingView.animate().scaleX(1.0f).scaleY(1.0f).start();
        }
    }
}
