/*
 * Receives the result of a feature query for the presenter's device. On success it stores the
 * feature set in the shared AppConfig map keyed by device code, persists the whole map and copies
 * the set onto the device info. It also records "getDevice" as the device's extra parameter and
 * calls startLive(0). On error it calls startLive(1).
 */
package com.cn21.yj.widget;

import android.util.Log;

import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.camera.FeatureSetQuery;
import com.cn21.yj.model.FeatureSet;

class DeviceAbilityListener implements FeatureSetQuery.FeatureCallback {
    final LiveViewUnit presenter;

    DeviceAbilityListener(LiveViewUnit presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFeatureSet(FeatureSet featureSet) {
        AppConfig.featureSets.put(presenter.deviceInfo.deviceCode, featureSet);
        DeviceHelper.saveAbility(presenter.mContext, AppConfig.featureSets);
        presenter.deviceInfo.featureSet = featureSet;
        AppConfig.extraParams.put(presenter.deviceInfo.deviceCode, "getDevice");
        presenter.startLive(0);
    }

    @Override
    public void onError() {
        Log.d(">>>>>>", "get DeviceAbility error");
        presenter.startLive(1);
    }
}
