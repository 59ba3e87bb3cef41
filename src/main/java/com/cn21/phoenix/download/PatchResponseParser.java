/*
 * Turns an HttpResult into a PatchResponse, or returns null when the body is null, empty or not
 * valid JSON. The HTTP code is copied into status. A 200 reply fills the patch or upToDate from
 * the "patches" array and the optional keep-deprecated policy. Any other code fills ErrorInfo from
 * "reason", "msg" and "data.retryAfter". Every field is read with opt getters, so missing keys
 * become "" or 0 rather than errors.
 */
package com.cn21.phoenix.download;

import android.text.TextUtils;

import com.cn21.phoenix.model.ErrorInfo;
import com.cn21.phoenix.model.HttpResult;
import com.cn21.phoenix.model.PatchInfo;
import com.cn21.phoenix.model.PatchResponse;
import com.cn21.phoenix.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatchResponseParser {

	public static PatchResponse parse(HttpResult body){
		PatchResponse response = null;
 		if(body == null || TextUtils.isEmpty(body.body))
			return null;

		try {
 			JSONObject json = new JSONObject(body.body);
			response = new PatchResponse();
			response.status = body.code;
			if(json == null)
				return response;

			if(body.code == 200)
			{
				JSONArray patches = json.optJSONArray("patches");
				if(patches != null){
					// An absent "patches" array leaves upToDate false and patch null; only an
					// empty array marks the client as up to date.
					if(patches.length() == 0)
						response.upToDate = true;
					else
					{
						// Only the first element is used. A non-object element makes the cast
						// throw, which is caught below and turns the whole result into null.
						JSONObject patchObj = (JSONObject)patches.opt(0);
						if(patchObj!= null)
						{
		    				response.patch = new PatchInfo();
		    				response.patch.patchId = patchObj.optString("patID");
							response.patch.version = patchObj.optString("ver");
							response.patch.name = patchObj.optString("name");

							response.patch.type = patchObj.optString("type");
							response.patch.checksum = patchObj.optString("xchk");
							response.patch.size = patchObj.optLong("size");
							response.patch.url = patchObj.optString("url");
							response.patch.priority = patchObj.optInt("pri");
		    			}
						Logger.infoPatch("parsePatchResJson  patchObj :  " + patchObj);
					}
				}

				JSONObject policy = json.optJSONObject("policy");
				if(policy != null)
				{
					response.policy = new PatchResponse.PatchPolicy();
					JSONArray kdpatches = policy.optJSONArray("keepDeprPatches");
					// An empty or missing array leaves keepDeprecatedPatches null even though
					// policy itself is created.
					if(kdpatches != null && kdpatches.length() > 0)
					{
						response.policy.keepDeprecatedPatches = new ArrayList<String>();
						int len = kdpatches.length();
						for(int i=0;i<len;++i)
						{
							response.policy.keepDeprecatedPatches.add(kdpatches.optString(i));
						}
					}
				}
			}else{
				response.error = new ErrorInfo();
				response.error.reason = json.optString("reason");
				response.error.msg = json.optString("msg");
				JSONObject data = json.optJSONObject("data");
				if(data != null)
				{
					response.error.data = new ErrorInfo.ErrorData();
					// A missing retryAfter reads as 0.
					response.error.data.retryAfter = data.optInt("retryAfter");
				}
			}
			return response;

		} catch (JSONException e) {
			Logger.infoPatch("parsePatchResJson  JSONException ");
 			e.printStackTrace();
 		}catch(Exception e){
 			e.printStackTrace();
			Logger.infoPatch("parsePatchResJson Exception ");
 		}
		return null;
	}
}
