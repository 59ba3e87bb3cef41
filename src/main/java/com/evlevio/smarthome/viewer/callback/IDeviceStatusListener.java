/*
 * Told of a device's new DeviceStatusEnum status, along with a group id and the device id.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;

public interface IDeviceStatusListener extends IBaseListener {
    void onDeviceStatusChange(String groupId, String deviceId, DeviceStatusEnum status);
}
