/*
 * Turns the answer to DeviceListManager.loadDeviceNames into one call on the manager's
 * nameListener. onNames receives the returned list when the status and code are 0 and the list has
 * entries. Every other case, including an exception, calls onNameError. It touches no loading
 * dialog and sends no reports.
 */
package com.cn21.yj.camera;

import android.util.Log;

import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.model.DeviceInfoWh;
import com.cn21.yj.model.DeviceInfoWhRes;

import java.util.List;

class DeviceNameResponseCallback implements ResultCallback {

    final DeviceListManager owner;

    DeviceNameResponseCallback(DeviceListManager ref) {
        this.owner = ref;
    }

    @Override
    public void onResult(int status, Object result) {
        DeviceInfoWhRes response = (DeviceInfoWhRes) result;
        handleResponse(status, response);
    }

    @Override
    public void onError(Exception e) {
        owner.nameListener.onNameError();
    }

    public void handleResponse(int status, DeviceInfoWhRes response) {
        if (status == 0 && response != null) {
            if (response.code == 0) {
                List<DeviceInfoWh> items = null;

                if (null != response.data && response.data.size() > 0) {
                    items = response.data;
                    if (items.isEmpty()) {
                        owner.nameListener.onNameError();
                    } else {
                        owner.nameListener.onNames(items);
                    }
                } else {
                    owner.nameListener.onNameError();
                }
            } else {
                owner.nameListener.onNameError();
            }
        } else {
            owner.nameListener.onNameError();
            // response may be null here; string concatenation then logs the text null instead of
            // throwing.
            Log.d(">>>>>", "getDeviceName from Wh " + response);
        }
    }
}
