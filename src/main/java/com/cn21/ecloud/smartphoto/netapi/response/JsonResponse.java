package com.cn21.ecloud.smartphoto.netapi.response;

import com.google.gson.af;
import com.google.gson.r;

import org.json.JSONException;

public class JsonResponse extends ApiResponse {

	public ResponseStatus response = new ResponseStatus();

	/**
	 * Only the exact, case-sensitive code "success" counts, and a missing status or code means
	 * failure.
	 */
	public final boolean succeeded() {
		return response != null && response._code != null && "success".equals(response._code);
	}

	@Override
	public void parser(String content) throws af, JSONException {
		super.parser(content);
		response = new r().abP().abQ().abR()
				.d(content, ResponseStatus.class);
	}
}
