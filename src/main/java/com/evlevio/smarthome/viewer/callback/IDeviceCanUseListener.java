/*
 * Listener receiving a device uid with a boolean saying whether it can be used.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IDeviceCanUseListener {

    void onDeviceCanUse(String uid, boolean canUse);
}
