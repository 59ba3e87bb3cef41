/*
 * Passes direct-device success and error callbacks straight through to the wrapped
 * IDirectDeviceCallback, unchanged and with no state of its own.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.viewer.callback.IDirectDeviceCallback;

public final class DirectDeviceCallbackForwarder implements IDirectDeviceCallback {
    public final IDirectDeviceCallback callback;

    public DirectDeviceCallbackForwarder(IDirectDeviceCallback iDirectDeviceCallback) {
        this.callback = iDirectDeviceCallback;
    }

    @Override
    public void onDirectSuccess() {
        this.callback.onDirectSuccess();
    }

    @Override
    public void onError(int errCode) {
        this.callback.onError(errCode);
    }
}
