/*
 * Answers the network change guide: a confirm shows the guide, and finishing restores the content
 * and then opens system settings.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.yj.widget.NetworkChangeGuide;

class SmartLifeMenuListener implements NetworkChangeGuide.GuideListener {
    final SmartLifeFragment fragment;
    SmartLifeMenuListener(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.showGuide();
    }

    @Override
    public void onFinish() {
        fragment.showContent();
        fragment.openSystemSettings();
    }
}
