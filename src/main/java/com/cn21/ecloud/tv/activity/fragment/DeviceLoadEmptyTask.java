/*
 * Runnable that posts a refresh event only if the device pager is still visible and no device has
 * been found when it runs.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class DeviceLoadEmptyTask implements Runnable {
    final HomeDeviceTabContentFragment deviceFragment;

    DeviceLoadEmptyTask(HomeDeviceTabContentFragment fragment) {
        deviceFragment = fragment;
    }

    @Override
    public void run() {
        if (deviceFragment.devicePager.getVisibility() == View.VISIBLE && deviceFragment.devices.size() <= 0) {
            deviceFragment.postRefreshEvent();
        }
    }
}
