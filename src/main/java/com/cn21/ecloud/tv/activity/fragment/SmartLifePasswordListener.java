/*
 * Looks up the selected device in a freshly loaded device list to get its password, decrypts it
 * and reports it through the RequestListener. Each outcome calls either onMessage or onFinish,
 * never both.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.yj.app.network.RequestListener;
import com.cn21.yj.camera.DeviceListManager;
import com.cn21.yj.model.DeviceInfo;

import java.util.List;

class SmartLifePasswordListener implements DeviceListManager.DeviceListCallback {
    final SmartLifeFragment fragment;
    final RequestListener callback;
    SmartLifePasswordListener(SmartLifeFragment fragment, RequestListener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<DeviceInfo> deviceInfos) {
        // The first device with a matching deviceCode ends the search. Its password is stored even
        // when the decrypted value is invalid. An invalid password reports "" instead of the
        // decrypted text.
        for (DeviceInfo info : deviceInfos) {
            if (fragment.device.deviceCode.equals(info.deviceCode)) {
                fragment.device.password = info.password;
                String decrypted = fragment.decryptPassword(fragment.device.password);
                if (fragment.isValidPassword(decrypted)) {
                    callback.onMessage(decrypted);
                } else {
                    callback.onMessage("");
                }
                return;
            }
        }

        // Reached only when no device code matches; an empty or failed load ends the same way.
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
