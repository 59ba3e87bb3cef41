/*
 * Handles the answer to DeviceListManager.loadDeviceList. It dismisses the manager's loading
 * dialog, removes shared devices from the returned list, and tells the manager's current listener
 * whether devices, an empty list or an error came back. Each outcome is also reported to
 * ApiReporter under the getDeviceList path, with the status or response code and a message taken
 * from string resources.
 */
package com.cn21.yj.camera;

import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.R;
import com.cn21.yj.model.DeviceListRes;

class DeviceListResponseCallback implements ResultCallback {

    final DeviceListManager owner;

    DeviceListResponseCallback(DeviceListManager ref) {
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
        ApiReporter.report("/app/tv/device/getDeviceList", "", -1, e.getMessage());
    }

    public void handleResponse(int status, DeviceListRes response) {
        owner.dismissLoading();

        if (status == 0 && response != null) {
            // A code of 0 with a null or empty list is treated as empty, not as an error, and goes
            // to the else branch, which reports the response code.
            if (response.code == 0 && response.data != null && response.data.size() > 0) {
                // drop entries whose shareFlag is 1
                if (null != response.data && response.data.size() > 0) {
                    int i = 0;
                    while (i < response.data.size()) {
                        if (1 == response.data.get(i).shareFlag) {
                            // remove(i) shifts the remaining entries left, so i stays put after a
                            // removal; the list is changed in place, and that same object is
                            // passed to onSuccess.
                            response.data.remove(i);
                        } else {
                            i++;
                        }
                    }
                }

                if (response.data.size() == 0) {
                    owner.listener.onEmpty();
                    ApiReporter.report("/app/tv/device/getDeviceList", "", 0,
                            owner.mContext.getString(R.string.yj_network_status_list_empty));
                } else {
                    owner.listener.onSuccess(response.data);
                    ApiReporter.report("/app/tv/device/getDeviceList", "", 0, "");
                }
            } else {
                owner.listener.onEmpty();
                ApiReporter.report("/app/tv/device/getDeviceList", "", response.code,
                        owner.mContext.getString(R.string.yj_network_status_list_empty));
            }
        } else {
            owner.listener.onError();
            ApiReporter.report("/app/tv/device/getDeviceList", "", status,
                    owner.mContext.getString(R.string.yj_network_status_interface_error));
        }
    }
}
