/*
 * Told whether a device's P2P link is online, by its id.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IDeviceP2PStatusListener extends IBaseListener {
    void onP2PStatus(String deviceId, boolean online);
}
