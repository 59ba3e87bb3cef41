/*
 * Caches the owner's device feature set in AppConfig.featureSets under its device code, saves that
 * whole map with DeviceHelper.saveAbility, and attaches the set to the device before calling
 * startLive(0). On error it calls startLive(1) instead.
 */
package com.cn21.yj.widget;

import android.util.Log;

import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.model.FeatureSet;

class FeatureSetCallback implements
		com.cn21.yj.camera.FeatureSetQuery.FeatureCallback {
	
	LiveGridItem owner;
	
	FeatureSetCallback(LiveGridItem owner){
		this.owner = owner;
	}

	@Override
	public void onFeatureSet(FeatureSet featureSet) {
		AppConfig.featureSets.put(owner.deviceInfo.deviceCode, featureSet);
		DeviceHelper.saveAbility(owner.mContext, AppConfig.featureSets);
		owner.deviceInfo.featureSet = featureSet;
		// The "getDevice" marker is stored per device code, next to the feature set.
		AppConfig.extraParams.put(owner.deviceInfo.deviceCode, "getDevice");
		owner.startLive(0);
	}

	@Override
	public void onError() {
		Log.d(">>>>>>", "get DeviceAbility error");
		owner.startLive(1);// error
	}
}
