/*
 * Relays the network-change guide's two outcomes to MainActivity: confirm shows the guide, and
 * finish returns to the main view and then opens settings.
 */
package com.cn21.yj.activity;

import com.cn21.yj.widget.NetworkChangeGuide;

class GuideListener implements NetworkChangeGuide.GuideListener {
    final MainActivity activity;

    GuideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // 显示引导页
        activity.showGuide();
    }

    @Override
    public void onFinish() {
        // 显示主页面
        activity.showMainView();
        // 打开设置界面
        activity.openSettings();
    }
}
