/*
 * Scans a fetched device list for the entry whose code matches the presenter's device and copies
 * its password across. It decrypts the password and passes the plaintext to the request listener,
 * or an empty string if the presenter rejects it. A list with no match, an empty result and an
 * error all end in onFinish instead of onMessage.
 */
package com.cn21.yj.widget;

import com.cn21.yj.app.network.RequestListener;
import com.cn21.yj.camera.DeviceListManager;
import com.cn21.yj.model.DeviceInfo;

import java.util.List;

class DeviceInfoListener implements DeviceListManager.DeviceListCallback {
    final LiveViewUnit presenter;
    final RequestListener deviceListener;

    DeviceInfoListener(LiveViewUnit presenter, RequestListener deviceListener) {
        this.presenter = presenter;
        this.deviceListener = deviceListener;
    }

    @Override
    public void onSuccess(List<DeviceInfo> list) {
        for (DeviceInfo info : list) {
            if (!presenter.deviceInfo.deviceCode.equals(info.deviceCode)) continue;
            presenter.deviceInfo.password = info.password;
            String password = presenter.decryptPassword(presenter.deviceInfo.password);
            if (presenter.isPasswordValid(password)) {
                deviceListener.onMessage(password);
            } else {
                deviceListener.onMessage("");
            }
            // Returning after the first match means a matched device gets onMessage only, never
            // onFinish as well.
            return;
        }
        deviceListener.onFinish();
    }

    @Override
    public void onEmpty() {
        deviceListener.onFinish();
    }

    @Override
    public void onError() {
        deviceListener.onFinish();
    }
}
