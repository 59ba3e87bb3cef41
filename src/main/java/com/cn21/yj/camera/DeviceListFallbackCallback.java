/*
 * Receives the device list answer for the mode "0" request sent by
 * DeviceListManager.loadOwnedDevices. It removes shared devices and reports the outcome to the
 * manager's current listener and to ApiReporter. Every path first dismisses the manager's loading
 * dialog. Unlike DeviceListResponseCallback, onError sends no report, and the empty-list messages
 * are fixed strings rather than string resources.
 */
package com.cn21.yj.camera;

import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.model.DeviceListRes;

class DeviceListFallbackCallback implements ResultCallback {

    final DeviceListManager owner;

    DeviceListFallbackCallback(DeviceListManager ref) {
        this.owner = ref;
    }

    @Override
    public void onResult(int status, Object result) {
        DeviceListRes response = (DeviceListRes) result;
        handleResponse(status, response);
    }

    @Override
    public void onError(Exception e) {
        owner.dismissLoading();
        owner.listener.onError();
    }

    public void handleResponse(int status, DeviceListRes response) {
        owner.dismissLoading();

        if (status == 0 && response != null) {
            if (response.code == 0 && response.data != null && response.data.size() > 0) {
                // drop entries whose shareFlag is 1
                if (null != response.data && response.data.size() > 0) {
                    int i = 0;
                    // Index i only advances when an entry is kept, because remove(i) shifts later
                    // entries down; for flags [1, 1, 0] both removals happen at index 0, and the
                    // kept entry ends up at index 0.
                    while (i < response.data.size()) {
                        if (1 == response.data.get(i).shareFlag) {
                            response.data.remove(i);
                        } else {
                            i++;
                        }
                    }
                }

                if (response.data.size() == 0) {
                    owner.listener.onEmpty();
                    ApiReporter.report("/app/tv/device/getDeviceList", "", 0, "列表为空");
                } else {
                    owner.listener.onSuccess(response.data);
                    ApiReporter.report("/app/tv/device/getDeviceList", "", 0, "");
                }
            } else {
                owner.listener.onEmpty();
                ApiReporter.report("/app/tv/device/getDeviceList", "", response.code, "列表为空");
            }
        } else {
            owner.listener.onError();
            ApiReporter.report("/app/tv/device/getDeviceList", "", status, "接口错误");
        }
    }
}
