/*
 * Handler for the device tab: every message hides the loading indicator, and only what == 2 also
 * refreshes the file list adapter.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class DeviceTabHandler extends Handler {
    final HomeDeviceTabContentFragment deviceFragment;

    DeviceTabHandler(HomeDeviceTabContentFragment fragment) {
        deviceFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        deviceFragment.hideLoading();
        switch (msg.what) {
            case 2:
                deviceFragment.refreshFileAdapter();
                break;
        }
    }
}
