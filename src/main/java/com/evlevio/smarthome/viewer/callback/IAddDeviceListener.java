package com.evlevio.smarthome.viewer.callback;

/**
 * Reports the outcome of an add-device lookup; the method lists the nType codes.
 */
public interface IAddDeviceListener extends IBaseListener {

    /**
     * @param uid uid
     * @param deviceName 设备名
     * @param nType 1:设备已绑定
     *              2:设备不存在
     *              3:设备查找中（正常状态）
     */
    void onAddDeviceResult(String uid, String deviceName, int nType);
}
