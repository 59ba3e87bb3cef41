/*
 * Stand-alone callback, not extending IBaseCallback, with a no-argument success and an error code.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IDirectDeviceCallback {

    void onDirectSuccess();

    void onError(int errCode);
}
