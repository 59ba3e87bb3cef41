/*
 * Completes a password lookup for MainActivity's current device once the device list loads. It
 * finds the entry with the same device code and copies its password onto the current device. It
 * then decrypts that password and passes either the decrypted value or an empty string to the
 * request listener through onMessage.
 */
package com.cn21.yj.activity;

import com.cn21.yj.app.network.RequestListener;
import com.cn21.yj.camera.DeviceListManager;
import com.cn21.yj.model.DeviceInfo;

import java.util.List;

class DeviceLoadCallback implements DeviceListManager.DeviceListCallback {
    final MainActivity activity;

    final RequestListener requestListener;

    DeviceLoadCallback(MainActivity activity, RequestListener requestListener) {
        this.activity = activity;
        this.requestListener = requestListener;
    }

    @Override
    public void onSuccess(List<DeviceInfo> deviceInfos) {
        for (DeviceInfo info : deviceInfos) {
            if (activity.currentDevice.deviceCode.equals(info.deviceCode)) {
                activity.currentDevice.password = info.password;
                String password = activity.decryptPassword(activity.currentDevice.password);
                if (activity.isValidPassword(password)) {
                    requestListener.onMessage(password);
                } else {
                    requestListener.onMessage("");
                }
                // A match returns without calling onFinish, so onFinish is reached only when no
                // code matches, the list is empty or loading fails.
                return;
            }
        }
        requestListener.onFinish();
    }

    @Override
    public void onEmpty() {
        // 消息回传
        requestListener.onFinish();
    }

    @Override
    public void onError() {
        // 消息回传
        requestListener.onFinish();
    }
}
