/*
 * Turns server JSON into BaseResponse and LogStrategy objects, reading code and msg at the top
 * level and the upload fields from a nested result object.
 */
package com.cn21.cn21log;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 封装 CLog 中的 json 解析方法
 */
public final class JsonParser {

    public static BaseResponse parseBaseResponse(String strJson) {
        BaseResponse response = new BaseResponse();
        // Empty input yields null here, unlike parseConfigResult, which returns a default
        // LogStrategy.
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(strJson);
            response.code = json.optInt("code");
            response.message = json.optString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static LogStrategy parseConfigResult(String strJson) {
        LogStrategy result = new LogStrategy();
        if (TextUtils.isEmpty(strJson)) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(strJson);
            result.code = json.optInt("code");
            result.message = json.optString("msg");

            // optJSONObject gives null when result is absent, so the next line throws. The
            // exception is caught, leaving only code and message set.
            JSONObject resultObject = json.optJSONObject("result");
            result.isUpload = resultObject.optString("isUpload");
            result.logDates = resultObject.optString("logDates");
            result.uploadDate = resultObject.optString("uploadDate");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
