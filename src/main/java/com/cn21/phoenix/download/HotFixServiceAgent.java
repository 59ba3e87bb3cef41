/*
 * Builds a JSON description of the app, the device, the stored user and per-patch counters, and
 * posts it through HttpHelper.doPost to either checkPatch.do or report.do under Config.SERVER_URL.
 * Both public methods share buildRequestBody, so both endpoints receive the same field set and
 * differ only in the "patStats" entries. requestPatchCheck sends at most one entry taken from a
 * DownloadInfo and turns a non-null HttpResult into a PatchResponse. reportPatchState sends the
 * caller's list and returns the raw HttpResult for the caller to inspect.
 */
package com.cn21.phoenix.download;

import android.content.Context;

import com.cn21.phoenix.database.ConfigInfoDao;
import com.cn21.phoenix.model.ConfigInfo;
import com.cn21.phoenix.model.DownloadInfo;
import com.cn21.phoenix.model.HttpResult;
import com.cn21.phoenix.model.PatchResponse;
import com.cn21.phoenix.model.RetryRecord;
import com.cn21.phoenix.utils.Config;
import com.cn21.phoenix.utils.DeviceInfo2;
import com.cn21.phoenix.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotFixServiceAgent {

    private static final String TAG = HotFixServiceAgent.class.getSimpleName();

    /**
     * Every nullable value is replaced by "" before put, because org.json drops a key whose value
     * is null, so the server always sees every field. The method never returns null: if a
     * JSONException occurs partway, the fields put so far are still serialized.
     */
    private String buildRequestBody(Context context, List<RetryRecord> list) {

        JSONObject jsonObject = new JSONObject();

        try {
            String appVer = DeviceInfo2.getVersionName(context);
            if (null == appVer)
                appVer = "";

            jsonObject.put("appVer", appVer);  // 应用版本号

            // Concatenating with "" sends the numeric version code as a string, so 42 becomes
            // "42". "osVer", "mode" and "cap" are sent as strings the same way.
            jsonObject.put("buildVer", ""+DeviceInfo2.getVersionCode(context));  // apk内部构建版本

            jsonObject.put("osVer", ""+ DeviceInfo2.getSdkInt());  // android 的SDK_INT

            String devMod = DeviceInfo2.getModel();
            if (devMod == null)
                devMod = "";
            jsonObject.put("devMod", devMod);  // 设备型号

            String channel = DeviceInfo2.getChannel(context);
            if (channel == null)
                channel = "";
            jsonObject.put("channel", channel);

            String cpu = DeviceInfo2.getCpuAbis();
            if (cpu == null)
                cpu = "";
            jsonObject.put("cpu", cpu);

            jsonObject.put("mode", DeviceInfo2.getSdkMode() + "");

            jsonObject.put("cap", Config.PATCH_TYPE + "");

            String devId = DeviceInfo2.getAndroidIdSerial(context);
            if (devId == null)
                devId = "";
            jsonObject.put("devID", devId);  // 物理id

            //user 从config表
            ConfigInfo configInfo = ConfigInfoDao.getInstance().queryConfigInfo(context);
            // The user stays "" both when no config row exists and when the row's user is null.
            String user = "";
            if (configInfo != null) {
                user = configInfo.user;
                if (user == null)
                    user = "";
            }
            jsonObject.put("user", user);

            String packageName = DeviceInfo2.getPackageName(context);
            if (packageName == null)
                packageName = "";
            jsonObject.put("appID", packageName);

            String sign = DeviceInfo2.getSignature(context);
            if (sign == null)
                sign = "";
            jsonObject.put("appsign", sign);

            JSONArray jsArray = new JSONArray();

            // A null or empty list still yields "patStats": []. For example, one record with
            // fileName "p1" and retryCount 3 gives [{"patID":"p1","ec":3}]. maxRetries is never
            // serialized.
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("patID", list.get(i).fileName);
                    object.put("ec", list.get(i).retryCount);
                    jsArray.put(object);
                }
            }
            jsonObject.put("patStats", jsArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns null when doPost yields no HttpResult. Otherwise the result goes to the parser
     * whatever its status code.
     */
    public PatchResponse requestPatchCheck(Context context, DownloadInfo dtoInfo) {
        // 1. 准备数据
        ArrayList<RetryRecord> statInfos = new ArrayList<RetryRecord>(1);
        // The single entry is built only when dtoInfo, its patchInfo and its errorCode are all
        // non-null. The errorCode goes into retryCount, so it is sent as "ec" for that patch id.
        if (dtoInfo != null && dtoInfo.patchInfo != null && dtoInfo.errorCode != null) {
            RetryRecord patchStatInfo = new RetryRecord();
            patchStatInfo.fileName = dtoInfo.patchInfo.patchId;
            patchStatInfo.maxRetries = 0;
            patchStatInfo.retryCount = dtoInfo.errorCode;
            statInfos.add(patchStatInfo);
        }

        // 2. 请求数据
        HttpResult httpResult = HttpHelper.doPost(context, Config.SERVER_URL + "checkPatch.do", buildRequestBody(context, statInfos));

        // 3. 解析数据
        PatchResponse patchResponse = null;
        if (httpResult != null) {
            Logger.infoPatch("HotFixServiceAgent  requestResultInfo > requestCode \uff1a " + httpResult.code + " , result : " + httpResult.body);
            patchResponse = PatchResponseParser.parse(httpResult);
        }
        return patchResponse;
    }

    /**
     * The raw result is returned unparsed. ReportTask treats only code 200 as success before it
     * clears the stored records.
     */
    public HttpResult reportPatchState(Context context, List<RetryRecord> infoList) {
        Logger.info(TAG, "reportPatchState ------->");
        return HttpHelper.doPost(context, Config.SERVER_URL + "report.do", buildRequestBody(context, infoList));
    }

}
