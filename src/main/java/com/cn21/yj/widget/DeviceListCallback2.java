/*
 * Answers a verification dialog's request for a fresh password. It finds the owner's device in the
 * reloaded device list and copies the new encrypted password onto the owner's DeviceInfo. It then
 * reports the decrypted value, or an empty string when that is not a valid 4-character code.
 */
package com.cn21.yj.widget;

import com.cn21.yj.app.network.RequestListener;
import com.cn21.yj.camera.DeviceListManager;
import com.cn21.yj.model.DeviceInfo;

import java.util.List;

class DeviceListCallback2 implements DeviceListManager.DeviceListCallback {
    final MultiLiveView owner;
    final RequestListener callback;

    DeviceListCallback2(MultiLiveView owner, RequestListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<DeviceInfo> deviceList) {
        for (DeviceInfo deviceInfo : deviceList) {
            if (!owner.deviceInfo.deviceCode.equals(deviceInfo.deviceCode)) {
                continue;
            }
            owner.deviceInfo.password = deviceInfo.password;
            String decode = owner.decryptPassword(owner.deviceInfo.password);
            if (owner.isValidPassword(decode)) {
                callback.onMessage(decode);
            } else {
                callback.onMessage("");
            }
            // Only the first matching device code is used. onFinish is reached only when nothing
            // matches or the load is empty or failed.
            return;
        }
        callback.onFinish();
    }

    @Override
    public void onEmpty() {
        callback.onFinish();
    }

    @Override
    public void onError() {
        callback.onFinish();
    }
}
