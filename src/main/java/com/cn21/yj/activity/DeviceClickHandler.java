/*
 * Handles clicks and focus in MainActivity's device list. The first click ever only shows the lock
 * guide and saves a preference flag. Every later click stores the chosen device on the activity
 * and branches on its type and password.
 */
package com.cn21.yj.activity;

import android.text.TextUtils;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.adapter.DeviceAdapter2;
import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.PrefsUtils;

class DeviceClickHandler implements DeviceAdapter2.OnDeviceActionListener {
    final MainActivity activity;

    DeviceClickHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceClick(int position) {
        if (!PrefsUtils.getBoolean(activity.mContext, "has_show_lock_guide")) {
            PrefsUtils.putBoolean(activity.mContext, "has_show_lock_guide", true);
            activity.showLuckGuide();
        } else {
            activity.currentDevice = activity.deviceAdapter.getDevice(position);
            // Device type 3 sets multiLiveOpened; when lastNetworkType is 2 a confirm dialog is
            // shown, otherwise only an analytics event is sent.
            if (3 == activity.currentDevice.deviceType) {
                activity.multiLiveOpened = true;
                if (2 == AppConfig.lastNetworkType) {
                    activity.guideView.showConfirmDialog();
                } else {
                    Analytics.trackCustomEvent(activity, "yj_home_multiview_click", null, null);
                }
            } else {
                // A non-empty password routes the device through checkLockAndOpen; without one the
                // device page opens directly.
                if (!TextUtils.isEmpty(activity.currentDevice.password)) {
                    activity.checkLockAndOpen();
                } else {
                    YJStubActivity01.start(activity.mContext, activity.currentDevice);
                    Analytics.trackCustomEvent(activity, " yj_home_device_click", null, null);
                }
            }
        }
    }

    @Override
    public void onDeviceFocus(int position) {
        activity.deviceListView.smoothScrollToPosition(position);
    }
}
