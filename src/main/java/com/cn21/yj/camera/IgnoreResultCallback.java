/*
 * Discards both the result and any error of a request, so the sender gets no feedback;
 * DeviceStatusManager.sendPtzControl uses it for PTZ commands whose replies are not needed.
 */
package com.cn21.yj.camera;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.network.ResultCallback;

class IgnoreResultCallback implements ResultCallback<BaseEntity> {
    final DeviceStatusManager owner;
    IgnoreResultCallback(DeviceStatusManager ownerManager){
        this.owner = ownerManager;
    }

    public void handleIgnored(int result, BaseEntity res){

    }
    @Override
    public void onResult(int result, BaseEntity o) {
        handleIgnored(result, o);
    }

    @Override
    public void onError(Exception e) {

    }
}
