package com.cn21.yj.activity;

import com.cn21.yj.widget.NetworkChangeGuide;

/**
 * Confirm shows the guide. Finish shows the options and then opens settings,
 * in that order.
 */
class StubActivity01Callback implements NetworkChangeGuide.GuideListener {
    @Override
    public void onConfirm() {
        activity.showGuide();
    }

    @Override
    public void onFinish() {
        activity.showOptions();

        activity.openSettings();
    }

    final YJStubActivity01 activity;
    StubActivity01Callback(YJStubActivity01 activity) {
        this.activity = activity;
    }
}
