/*
 * Receives device status results for the smart life fragment. It redraws the items once the
 * adapter exists. For a result marked as cached, it schedules one more status refresh 10 seconds
 * later through SmartLifeDelayedRefreshRunnable.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.yj.camera.DeviceStatusManager;
import com.cn21.yj.model.DeviceInfo;

import java.util.List;

class SmartLifeDeviceListListener implements DeviceStatusManager.StatusCallback {
    final SmartLifeFragment fragment;
    SmartLifeDeviceListListener(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusResult(List<DeviceInfo> deviceInfos, boolean isCache) {
        // The adapter is null until the device list is built, so the redraw is skipped then.
        if (fragment.deviceAdapter != null) {
            fragment.refreshItems(false);
        }

        //需要刷新，则10秒后再刷新一次
        if (isCache) {
            // 10 * 1000 ms is 10 seconds.
            fragment.handler.postDelayed(new SmartLifeDelayedRefreshRunnable(this), 10 * 1000);
        }
    }
}
