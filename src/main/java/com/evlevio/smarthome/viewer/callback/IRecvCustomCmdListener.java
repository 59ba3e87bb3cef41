/*
 * Receives a device's custom command payload as raw bytes, with the device id.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IRecvCustomCmdListener extends IBaseListener {
    void onRecvCustomData(String deviceId, byte[] data);
}
