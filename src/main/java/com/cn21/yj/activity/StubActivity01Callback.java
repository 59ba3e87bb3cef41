package com.cn21.yj.activity;

import com.cn21.yj.widget.NetworkChangeGuide;

/**
 * The primary action shows the guide. The secondary action shows options and then opens settings,
 * in that order.
 */
class StubActivity01Callback implements NetworkChangeGuide.GuideListener {
    @Override
    public void onPrimaryAction() {
        activity.showGuide();
    }

    @Override
    public void onSecondaryAction() {
        activity.showOptions();

        activity.openSettings();
    }

    final YJStubActivity01 activity;
    StubActivity01Callback(YJStubActivity01 activity) {
        this.activity = activity;
    }
}
