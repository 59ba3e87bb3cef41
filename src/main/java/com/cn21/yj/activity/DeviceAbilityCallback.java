/*
 * Receives the device's feature set from a query. On success it caches the set in the shared map
 * under the device code, saves that whole map, attaches the set to the current device, tags the
 * device with "getDevice" and resumes preparation with argument 0. On error it logs and calls
 * prepareDevice with 1 instead.
 */
package com.cn21.yj.activity;

import android.util.Log;

import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.camera.FeatureSetQuery;
import com.cn21.yj.model.FeatureSet;

class DeviceAbilityCallback implements FeatureSetQuery.FeatureCallback {
    @Override
    public void onFeatureSet(FeatureSet featureSet) {
        AppConfig.featureSets.put(activity.deviceInfo.deviceCode, featureSet);
        DeviceHelper.saveAbility(activity.mContext, AppConfig.featureSets);
        activity.deviceInfo.featureSet = featureSet;
        AppConfig.extraParams.put(activity.deviceInfo.deviceCode, "getDevice");
        activity.prepareDevice(0);
    }

    @Override
    public void onError() {
        Log.d(">>>>>>", "get DeviceAbility error");
        activity.prepareDevice(1);
    }

    final YJStubActivity02 activity;
    DeviceAbilityCallback(YJStubActivity02 activity) {
        this.activity = activity;
    }
}
