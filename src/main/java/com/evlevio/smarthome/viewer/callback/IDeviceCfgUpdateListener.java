/*
 * Told when one DeviceCfgItemEnum configuration item of a device changes, by device id.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.DeviceCfgItemEnum;

public interface IDeviceCfgUpdateListener extends IBaseListener {
    void onDeviceConfigUpdate(String deviceId, DeviceCfgItemEnum item);
}
