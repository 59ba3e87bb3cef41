/*
 * Patch metadata, converted to and from JSON under the short keys patID, ver, pri, xchk and
 * others. fromJson is strict: patID, pri, size, type, ver and xchk must be present or
 * JSONException is thrown, while name and url default to "". PatchResponseParser reads the same
 * keys with opt getters and never throws on missing ones. toJson writes all eight keys, though
 * null strings are dropped by put.
 */
package com.cn21.phoenix.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchInfo {

	public String patchId;
	public String name;
	public String type;
	public String version;
	public long size;
	public String checksum;
	public String url;
	public int priority;

	public static PatchInfo fromJson(JSONObject pi) throws JSONException
	{
		PatchInfo patch = null;
		if(pi != null)
		{
			patch = new PatchInfo();
			patch.patchId = pi.getString("patID");
			patch.name = pi.optString("name");
			// A value of 1 makes DownloadInfo.isUrgent return true.
			patch.priority = pi.getInt("pri");
			patch.size = pi.getLong("size");
			patch.type = pi.getString("type");
			patch.url = pi.optString("url");
			patch.version = pi.getString("ver");
			patch.checksum = pi.getString("xchk");
		}
		return patch;
	}

	public JSONObject toJson() throws JSONException{
		JSONObject obj = new JSONObject();
		obj.put("patID", patchId);
		obj.put("name", name);
		obj.put("pri", priority);
		obj.put("size", size);
		obj.put("type", type);
		obj.put("url", url);
		obj.put("ver", version);
		obj.put("xchk", checksum);
		return obj;
	}

	/**
	 * Priority is not included in this text.
	 */
	public String toString(){
		StringBuffer ret = new StringBuffer();
		ret.append("{ patID : ");
		ret.append(patchId);
		ret.append(",name : ");
		ret.append(name);
		ret.append(",type : ");
		ret.append(type);
		ret.append(",ver : ");
		ret.append(version);
		ret.append(",size : ");
		ret.append(size);
		ret.append(",xchk : ");
		ret.append(checksum);
		ret.append(",url : ");
		ret.append(url);
		ret.append(" }");
		return ret.toString();
	}
}
