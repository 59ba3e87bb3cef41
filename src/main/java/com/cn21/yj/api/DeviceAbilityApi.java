/*
 * Posts one signed request asking which abilities are switched on for a device, optionally
 * narrowed to a list of features, and hands the raw JSON reply to the caller's callback.
 */
package com.cn21.yj.api;

import com.cn21.yj.app.network.HttpUtil;
import com.cn21.yj.app.network.RequestSigner;
import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.app.util.JsonUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAbilityApi {


    /**
     * featureSet is added only when non-null and non-empty, converted with JsonUtils.toJsonElement
     * into one param value. The response is parsed as JsonObject.
     */
    public  void getDeviceAbilitySwitch(int deviceType, String deviceCode, String accessToken,List<String> featureSet,
                           ResultCallback<JsonObject> callback) {
        String postUrl="https://cloud.example/app/v2/common/getDeviceAbilitySwitch";
        Map<String,String> params=new HashMap<>();
        params.put("accessToken",accessToken);
        params.put("deviceCode",deviceCode);
        // deviceType is sent as its decimal string; for example, 3 becomes "3".
        params.put("deviceType",""+deviceType);

        if (featureSet!=null && featureSet.size()>0) {
            params.put("featureSet", JsonUtils.toJsonElement(featureSet));
        }

        HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), JsonObject.class, callback);
    }

}
