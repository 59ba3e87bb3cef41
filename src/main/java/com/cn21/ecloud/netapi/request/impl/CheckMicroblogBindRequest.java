/*
 * Asks, with a parameterless GET, whether a microblog account is bound, and reads the result value
 * that ValueAnalysis collects.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ValueAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Whether a microblog account is bound: {@code <result>} true or false. */
public final class CheckMicroblogBindRequest extends RestfulRequest<Boolean> {
	private static final String ACTION_NAME = "checkMicroblogBind.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/checkMicroblogBind.action";

	public CheckMicroblogBindRequest() {
		super("GET");
	}

	@Override
	public Boolean send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		ValueAnalysis h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ValueAnalysis());
		// Boolean.valueOf is true only for "true" in any letter case; a missing result (null) or
		// any other text gives false.
		return Boolean.valueOf(h.values.get("result"));
	}
}
