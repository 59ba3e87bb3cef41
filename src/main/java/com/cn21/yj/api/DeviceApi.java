/*
 * Wraps the device endpoints: listing devices, batch online status, PTZ control and ability
 * queries, generic device actions and name lookups. Some calls build a flat parameter map, pass it
 * through RequestSigner.signParams and post it asynchronously to a ResultCallback. Others encrypt
 * their payload with the access token and the endpoint name, either through
 * UNParamsUtils.getEncryptParams or, for PTZ, with a request JSON from UnsdkRequestBuilder wrapped
 * by UnsdkParamsEncryptor. getOnlineStatus is the one blocking call and returns its parsed bean
 * directly, so it is meant for a background thread, as DeviceStatusManager's task uses it. No
 * state is held between calls.
 */
package com.cn21.yj.api;

import android.text.TextUtils;

import com.evlevio.smarthome.unisdk.utils.UNParamsUtils;
import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.network.HttpUtil;
import com.cn21.yj.app.network.RequestSigner;
import com.cn21.yj.app.network.ResultCallback;
import com.cn21.yj.app.util.JsonUtils;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.model.DeviceInfoWhRes;
import com.cn21.yj.model.DeviceListRes;
import com.cn21.yj.unsdk.UnsdkCommand;
import com.cn21.yj.unsdk.UnsdkParamsEncryptor;
import com.cn21.yj.unsdk.UnsdkRequestBuilder;
import com.cn21.yj.unsdk.bean.DeviceOnlineStatusBean;
import com.cn21.yj.unsdk.bean.UNPTZAbilityBean;
import com.cn21.yj.unsdk.bean.UNPTZBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceApi {

    /**
     * Signed list request to the /app/share endpoint; the signed branch of getDeviceListByMode
     * uses a different /app/tv endpoint.
     */
    public void getDeviceList(String accessToken, ResultCallback<DeviceListRes> callback) {
        String postUrl = "https://cloud.example/app/share/device/getDeviceList";
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);

        HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), DeviceListRes.class, callback);
    }

    public void getDeviceListByMode(String unSdkNodeMode, String accessToken, ResultCallback<DeviceListRes> callback) {
        Map<String, String> params = new HashMap<>();
        String postUrl;
        // Only the exact string "1" selects the UN-SDK request; null and every other value take
        // the signed branch, which is the reverse of the "0" tests in CloudFileApi.
        if(!"1".equals(unSdkNodeMode)) {
            params.put("accessToken", accessToken);
            postUrl = "https://cloud.example/app/tv/device/getDeviceList";
            HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), DeviceListRes.class, callback);
        }else{
            //使用UNsdk改造
            postUrl = "https://cloud.example/app2/ehome/device/e_getDeviceList";
            // No parameter map is built here: besides an empty string payload, the only inputs to
            // getEncryptParams are the access token and the endpoint's last path segment.
            HttpUtil.postAsync(postUrl, UNParamsUtils.getEncryptParams(accessToken, "", UnsdkRequestBuilder.getLastPathSegment(postUrl)), DeviceListRes.class, callback);
        }

    }

    /**
     * Blocking call that returns the parsed status bean, or null when no device code was collected
     * or the request throws.
     */
    public DeviceOnlineStatusBean getOnlineStatus(String accessToken, List<DeviceInfo> deviceInfoList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (DeviceInfo deviceInfo : deviceInfoList) {
            if (deviceInfo == null) {
                continue;
            }
            // Null entries are skipped, and each code is followed by a comma, so codes A and B
            // build "A,B,".
            stringBuilder.append(deviceInfo.deviceCode).append(",");
        }

        // An empty list, or one holding only nulls, leaves the builder empty, and no request is
        // sent.
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            return null;
        }

        // Drops the trailing comma, turning "A,B," into "A,B".
        String deviceCodesStr = stringBuilder.substring(0, stringBuilder.toString().length() - 1);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", deviceCodesStr);

        String postUrl="https://cloud.example/app2/ehome/device/batchGetDeviceStatus";
        // The single uid field carries the whole comma-separated list. The endpoint name is given
        // literally here and equals the last segment of postUrl.
        Map<String, String> params = UNParamsUtils.getEncryptParams(accessToken, JsonUtils.toJsonElement(paramsMap), "batchGetDeviceStatus");

        DeviceOnlineStatusBean deviceOnlineStatusBean;
        try {
            // postSync runs on the calling thread, which is why DeviceStatusManager calls this
            // method from its AsyncTask's background work.
            deviceOnlineStatusBean = HttpUtil.postSync(postUrl, params, DeviceOnlineStatusBean.class);
        } catch (Exception e) {
            // Any failure is caught and reaches the caller only as a null return.
            e.printStackTrace();
            deviceOnlineStatusBean = null;
        }

        return deviceOnlineStatusBean;
    }

    /**
     * sendCode is used both as the DID in the body and as the device argument of buildRequestJson;
     * the reply is parsed as a plain BaseEntity.
     */
    public void sendPtzControl(String accessToken, String sendCode, String control, ResultCallback<BaseEntity> callback) {
        UNPTZBody bodyValue = new UNPTZBody();
        bodyValue.setDID(sendCode);
        bodyValue.setPTZControl(control);
        String postUrl = "https://cloud.example/app2/sigtran/ZJ_ExecutePTZ";
        HttpUtil.postAsync(postUrl,
                UnsdkParamsEncryptor.encryptParams(accessToken,
                        UnsdkRequestBuilder.buildRequestJson(UnsdkCommand.PTZ_PARAM.Value(), bodyValue, accessToken, sendCode), UnsdkRequestBuilder.getLastPathSegment(postUrl)), BaseEntity.class, callback);
    }

    /**
     * Uses the same PTZ_PARAM command as sendPtzControl, but no PTZControl is set in the body, and
     * the reply is parsed as UNPTZAbilityBean.
     */
    public void getPtzAbility(String token, String deviceCode, ResultCallback<UNPTZAbilityBean> callback) {
        UNPTZBody bodyValue = new UNPTZBody();
        bodyValue.setDID(deviceCode);
        String postUrl = "https://cloud.example/app2/sigtran/ZJ_GetDeviceAbility";
        HttpUtil.postAsync(postUrl,
                UnsdkParamsEncryptor.encryptParams(token,
                        UnsdkRequestBuilder.buildRequestJson(UnsdkCommand.PTZ_PARAM.Value(), bodyValue, token, deviceCode), UnsdkRequestBuilder.getLastPathSegment(postUrl)), UNPTZAbilityBean.class, callback);

    }

    /**
     * Signed request that passes the action string through unchanged for one device.
     */
    public void deviceControl(String token, String code, String action, ResultCallback<BaseEntity> callback) {

        String postUrl = "https://cloud.example/app/device/deviceControl";

        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("action", action);
        params.put("deviceCode", code);
        HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), BaseEntity.class, callback);


    }



    /**
     * codes is sent as a single devCodeList value, so any joining of several codes has to be done
     * by the caller.
     */
    public void getDevNameFromWh(String accessToken, String codes, ResultCallback<DeviceInfoWhRes> callback) {
        String postUrl="https://cloud.example/app/share/device/getDevNameFromWh";
        Map<String,String> params=new HashMap<>();
        params.put("accessToken",accessToken);
        params.put("devCodeList",codes);

        HttpUtil.postAsync(postUrl, RequestSigner.signParams(params), DeviceInfoWhRes.class, callback);
    }

}
