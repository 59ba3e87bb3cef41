/*
 * Receives device status results for MainActivity and hands them to the device adapter when one
 * exists. While hasToken is true, it schedules another refresh 10 seconds later, so the results
 * form a polling loop.
 */
package com.cn21.yj.activity;

import com.cn21.yj.camera.DeviceStatusManager;
import com.cn21.yj.model.DeviceInfo;

import java.util.List;

class StatusHandler implements DeviceStatusManager.StatusCallback {
    final MainActivity activity;

    StatusHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusResult(List<DeviceInfo> deviceInfoList, boolean hasToken) {
        // 更新状态
        if (null != activity.deviceAdapter) {
            activity.deviceAdapter.setDevices(deviceInfoList);
        }
        // 还需要获取状态则继续
        if (hasToken) {
            activity.messageHandler.postDelayed(new RefreshStatusRunnable(this), 10000);
        }
    }
}
