/*
 * Receives a camera's feature set for YJStubActivity11: it caches it in AppConfig by device code,
 * saves it through DeviceHelper, sets it on the device, marks the code "getDevice", then calls
 * startPlayback(0).
 */
package com.cn21.yj.activity;

import android.util.Log;

import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.camera.FeatureSetQuery;
import com.cn21.yj.model.FeatureSet;

class DeviceAbilityCallback2 implements FeatureSetQuery.FeatureCallback {
    final YJStubActivity11 activity;

    DeviceAbilityCallback2(YJStubActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onFeatureSet(FeatureSet featureSet) {
        AppConfig.featureSets.put(activity.deviceInfo.deviceCode, featureSet);
        //保存到用户信息
        DeviceHelper.saveAbility(activity.mContext, AppConfig.featureSets);
        activity.deviceInfo.featureSet = featureSet;
        // 标记已经获取过设备信息了
        AppConfig.extraParams.put(activity.deviceInfo.deviceCode, "getDevice");
        activity.startPlayback(0);
    }

    @Override
    public void onError() {
        Log.d(">>>>>>", "get DeviceAbility error");
        // Playback still starts when the query fails, with argument 1 instead of 0.
        activity.startPlayback(1);
    }
}
