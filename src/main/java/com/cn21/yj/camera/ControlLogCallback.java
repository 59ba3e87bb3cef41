/*
 * Logs the result code and entity of a device control request, or the exception when it fails, and
 * passes neither anywhere else; DeviceStatusManager.sendDeviceAction uses it.
 */
package com.cn21.yj.camera;

import android.util.Log;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.network.ResultCallback;

class ControlLogCallback implements ResultCallback<BaseEntity> {
    final DeviceStatusManager owner;
    ControlLogCallback(DeviceStatusManager ownerManager){
        this.owner = ownerManager;
    }
    @Override
    public void onResult(int result, BaseEntity baseEntity) {
        logControlResponse(result, baseEntity);
    }

    @Override
    public void onError(Exception e) {
        Log.d("<<<<<<", "control onfailed " + e);
    }

    public void logControlResponse(int result, BaseEntity entity){
        // The entity is joined by string concatenation, so its toString form, or "null", is what
        // appears in the log.
        Log.d("<<<<<<", "control response " + result + " . " + entity);

    }
}
