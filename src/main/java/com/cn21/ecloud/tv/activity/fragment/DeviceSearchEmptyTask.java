/*
 * Runnable ending a device search: it always hides the loading indicator, then shows the not-found
 * hint if the pager is visible and the device list is null or empty.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class DeviceSearchEmptyTask implements Runnable {
    final HomeDeviceTabContentFragment deviceFragment;

    DeviceSearchEmptyTask(HomeDeviceTabContentFragment fragment) {
        deviceFragment = fragment;
    }

    @Override
    public void run() {
        deviceFragment.hideLoading();

        // 如果仍然没有搜索到设备，则提示搜索不到设备
        if (deviceFragment.devicePager.getVisibility() == View.VISIBLE &&
                (deviceFragment.devices == null || deviceFragment.devices.size() <= 0)) {
            deviceFragment.showSearchError("当前没有搜索到设备，请确认当前已经有接入设备后，然后点击“刷新”按钮");
        }
    }
}
