/*
 * Sends two signed requests for a doorbell device: one to wake it and one to read its electric
 * status and level. Both take only the access token and device code and reply through a
 * ResultCallback.
 */
package com.cn21.yj.api;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.network.HttpUtil;
import com.cn21.yj.app.network.RequestSigner;
import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.model.ElectricStatusAndElectric;

import java.util.HashMap;
import java.util.Map;

public class WakeUpBellApi {

    //唤醒门铃
    public void wakeUpBell(String accessToken,
                           String deviceCode,
                           ResultCallback<BaseEntity> callback) {
        String postUrl = "https://cloud.example/app/device/wakeUpBell";
        Map<String,String> params=new HashMap<>();
        params.put("accessToken",accessToken);
        params.put("deviceCode",deviceCode);

        // The wake reply is parsed as a BaseEntity; no doorbell-specific model is used for it.
        HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), BaseEntity.class, callback);
    }

    //获取门铃电池信息
    public void getElectricStatus(String accessToken,
                                  String deviceCode,
                           ResultCallback<ElectricStatusAndElectric> callback) {
        String postUrl = "https://cloud.example/app/device/getElectricStatusAndElectric";
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("deviceCode", deviceCode);

        // Uses the same parameters as wakeUpBell; only the endpoint and the
        // ElectricStatusAndElectric reply type differ.
        HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), ElectricStatusAndElectric.class, callback);
    }

}
