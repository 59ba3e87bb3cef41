/*
 * Parses a JSON body into the shared status object and reports success from it.
 */
package com.cn21.ecloud.smartphoto.netapi.response;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;

public class JsonResponse extends ApiResponse {

	public ResponseStatus response = new ResponseStatus();

	public final boolean succeeded() {
		// Only the exact code "success" counts as success; a null response or null code gives
		// false.
		return response != null && response._code != null && "success".equals(response._code);
	}

	@Override
	public void parser(String content) throws JsonSyntaxException, JSONException {
		super.parser(content);
		// Replaces the status with the body's top-level code and message fields.
		response = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
				.fromJson(content, ResponseStatus.class);
	}
}
