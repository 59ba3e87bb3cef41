/*
 * Parses the device ability answer for FeatureSetQuery and hands its feature set to the caller's
 * FeatureCallback. The raw JsonObject is serialised back to text and parsed into DeviceAbility. On
 * code 0, the main and sub stream codes are lowercased before onFeatureSet is called. Anything
 * else, including a parse failure or any exception, falls through to onError and a report.
 */
package com.cn21.yj.camera;

import android.text.TextUtils;

import com.common.json.JsonHelper;
import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.app.util.ApiReporter;
import com.cn21.yj.model.DeviceAbility;
import com.google.gson.JsonObject;

class FeatureAbilityCallback implements ResultCallback {

    final FeatureSetQuery manager;
    final FeatureSetQuery.FeatureCallback callback;

    FeatureAbilityCallback(FeatureSetQuery ref, FeatureSetQuery.FeatureCallback cb) {
        this.manager = ref;
        this.callback = cb;
    }

    @Override
    public void onResult(int status, Object result) {
        JsonObject response = (JsonObject) result;
        parseAbility(status, response);
    }

    @Override
    public void onError(Exception e) {
        manager.dismissLoading();
        callback.onError();
        ApiReporter.report("/app/v2/common/getDeviceAbilitySwitch", "", -1, e.getMessage());
    }

    public void parseAbility(int status, JsonObject response) {
        DeviceAbility deviceAbility;
        // The try covers a null response, a null featureSet and JSON errors alike: any exception
        // is printed, and execution falls through to the shared failure path below.
        try {
            deviceAbility = JsonHelper.fromJson(response.toString(), DeviceAbility.class);
            if (deviceAbility.code == 0) {
                if (!TextUtils.isEmpty(deviceAbility.featureSet.mainStreamCode)) {
                    deviceAbility.featureSet.mainStreamCode = deviceAbility.featureSet.mainStreamCode.toLowerCase();
                }
                if (!TextUtils.isEmpty(deviceAbility.featureSet.subStreamCode)) {
                    deviceAbility.featureSet.subStreamCode = deviceAbility.featureSet.subStreamCode.toLowerCase();
                }
                callback.onFeatureSet(deviceAbility.featureSet);
                ApiReporter.report("/app/v2/common/getDeviceAbilitySwitch", "", deviceAbility.code, "");
                // Returning here keeps a success from also reaching onError below.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onError();
        ApiReporter.report("/app/v2/common/getDeviceAbilitySwitch", "", status, "接口错误");
    }
}
