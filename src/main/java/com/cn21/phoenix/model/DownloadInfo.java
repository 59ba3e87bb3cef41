/*
 * State of one patch download, saved to and restored from JSON under the keys "status",
 * "compeleteSize", "envKey", "filePath", "extraData", "ec" and "patches". isInvalid rejects
 * records with no file path or with certain status values, and isUrgent checks the patch priority.
 * A null field is dropped by JSONObject.put, so after a round trip a null envKey or filePath comes
 * back as "", while a null errorCode stays null.
 */
package com.cn21.phoenix.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo {

	/**
	 * isInvalid treats 0, 2 and -2 as invalid values.
	 */
	public int status;
	/** 本次下载补丁的完成度 */
	public long completeSize;
	/** 下载返回的补丁信息 */
	public PatchInfo patchInfo;
	/** 文件存放路径 */
	public String filePath;
	/** 补丁所在的环境key */
	public String envKey;

	/** 错误码 */
	public Integer errorCode;

	public String extraData;


	public static DownloadInfo fromJson(JSONObject obj) throws JSONException {
		DownloadInfo dmi = null;
		if(obj != null)
		{
			dmi = new DownloadInfo();
			// Required key: a missing "status" throws JSONException, unlike the other keys.
			dmi.status = obj.getInt("status");
			dmi.completeSize = obj.optLong("compeleteSize");
			dmi.envKey = obj.optString("envKey");
			dmi.filePath = obj.optString("filePath");
			dmi.extraData = obj.optString("extraData",  "");
			// Stays null when "ec" is absent, which matches toJson omitting the key for a null
			// errorCode.
			dmi.errorCode = obj.has("ec") ? obj.getInt("ec") : null;
			// "patches" holds a single PatchInfo object, not an array.
			if(obj.has("patches") && !obj.isNull("patches"))
				dmi.patchInfo = PatchInfo.fromJson(obj.getJSONObject("patches"));
		}
		return dmi;
	}
	public JSONObject toJson() throws JSONException{
		JSONObject obj = new JSONObject();
		obj.put("status", status);
		obj.put("compeleteSize", completeSize);
		obj.put("envKey", envKey);
		obj.put("filePath", filePath);
		obj.put("extraData", extraData);
		obj.put("ec", errorCode);
		
		if(patchInfo != null)
			obj.put("patches", patchInfo.toJson());
		
		return obj;
	}
	/**
	 * True for an empty or null filePath, or for status 0, 2 or -2.
	 */
	public boolean isInvalid(){
		if(TextUtils.isEmpty(filePath)
				|| status == 0
				|| status == 2
				|| status == -2
				)
			return true;
		return false;
	}
	// 优先级为1表示紧急补丁
 	public boolean isUrgent(){
		if(patchInfo != null && patchInfo.priority == 1)
			return true;
		return false;
	}

	public String toString(){
		StringBuffer ret = new StringBuffer();
		ret.append("{ status : ");
		ret.append(status);
		ret.append(",envKey : ");
		ret.append(envKey);
		ret.append(",filePath : ");
		ret.append(filePath);
		ret.append(",compeleteSize : ");
		ret.append(completeSize);
		ret.append(",PatchMeta : ");
		ret.append(patchInfo != null ? patchInfo.toString() : "");
		ret.append(",ec: ");
		ret.append(errorCode != null? errorCode : "");
		ret.append(",extraData: ");
		ret.append(extraData != null? extraData : "");
		ret.append("}");
		return ret.toString();
	}
}
