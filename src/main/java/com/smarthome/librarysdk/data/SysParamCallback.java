/*
 * Applies the system-parameter reply to AdDataManager's timing fields.
 */
package com.smarthome.librarysdk.data;

import com.smarthome.common.util.GsonUtil;
import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.model.SystemParamEntity;
import com.smarthome.librarysdk.network.HeartbeatCallback;

class SysParamCallback extends HeartbeatCallback.ResponseListener {
    @Override
    public void onResult(Object o) {
        SystemParamEntity sysParam = (SystemParamEntity) o;
        applySysParam(sysParam);
    }

    public void applySysParam(SystemParamEntity entity) {
        try {
            Logger.i("ADDataUtil____fetchSysParamHttp_请求系统参数接口成功 messageEntity：" + GsonUtil.toJson(entity));
            AdDataManager.timestamp = entity.getTimestamp();

            // Both server values can only raise the local ones: a reply of 1 leaves a default
            // delay of 2 unchanged, a reply of 5 sets it to 5.
            int infoHeartbeatTime = entity.getBody().getInfoHeartbeatTime();
            if (infoHeartbeatTime > AdDataManager.infoHeartbeatTime) {
                AdDataManager.infoHeartbeatTime = infoHeartbeatTime;
            }
            int infoDisplayFixedDelay = entity.getBody().getInfoDisplayFixedDelay();
            if (infoDisplayFixedDelay > AdDataManager.defaultFixedDelay) {
                AdDataManager.defaultFixedDelay = infoDisplayFixedDelay;
            }
            // The per-scene table is replaced whole, not merged.
            AdDataManager.delayPlayTimes = entity.getBody().getDelayPlayTime();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
