/*
 * Receives the result of an add request that DeviceIdMapper.addDeviceByCtei started, and reports
 * it through the mapper's shared state. On success it rebuilds the mapper's cache, resolves ctei
 * for the listener and sends 0 to the auth callback. On failure only the error code reaches the
 * auth callback.
 */
package com.evlevio.smarthome.viewer.helper;

import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.callback.IResultCallback;

class AddDeviceCallback implements IResultCallback {
    final String ctei;
    final DeviceIdMapper.DeviceIdListener listener;
    final DeviceIdMapper owner;

    AddDeviceCallback(DeviceIdMapper owner, DeviceIdMapper.DeviceIdListener listener, String ctei) {
        this.owner = owner;
        this.listener = listener;
        this.ctei = ctei;
    }

    @Override
    public void onError(int errCode) {
        ZJLog.i(owner.TAG, (new StringBuilder()).append("addDeviceByCTEI failed:").append(errCode).toString());
        if(owner.authCallback != null)
            owner.authCallback.onAuthResult(errCode);
    }

    @Override
    public void onSuccess() {
        ZJLog.i(owner.TAG, "addDeviceByCTEI success");
        // The rebuild comes first so that cteiToDeviceId can find the newly added device in the
        // map instead of starting another add.
        owner.refreshDeviceList();
        listener.onDeviceId(owner.cteiToDeviceId(ctei));
        if(owner.authCallback != null)
            owner.authCallback.onAuthResult(0);
    }
}
