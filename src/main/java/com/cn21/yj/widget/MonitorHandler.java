/*
 * Handler, bound to the looper of the thread that creates it, that reacts only to message 1000 by
 * building MonitorFragment2's grid views.
 */
package com.cn21.yj.widget;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class MonitorHandler extends Handler {
    final MonitorFragment2 fragment;

    MonitorHandler(MonitorFragment2 fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                if (fragment.deviceInfos == null) {
                    fragment.deviceInfos = new ArrayList<>();
                }
                // Any list shorter than four gets four null slots appended, so a list with one
                // device becomes five entries and an empty list becomes four. Lists of four or
                // more are left as they are.
                if (fragment.deviceInfos.size() < 4) {
                    fragment.deviceInfos.add(null);
                    fragment.deviceInfos.add(null);
                    fragment.deviceInfos.add(null);
                    fragment.deviceInfos.add(null);
                }
                fragment.initGridViews(fragment.view);
                // Live mode works once: playback starts and the flag is cleared, so a later 1000
                // message only rebuilds and focuses the grid.
                if (fragment.isLiveMode) {
                    fragment.startVideoPlay();
                    fragment.isLiveMode = false;
                }
                fragment.focusGridView(1);
                break;
            default:
                break;
        }
    }
}
