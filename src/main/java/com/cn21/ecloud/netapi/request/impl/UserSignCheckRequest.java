/*
 * Asks whether the user has signed in today and returns the result code. The answer is parsed into
 * a ValueAnalysis, and only its result value is read.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ValueAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Whether the user has signed in today: {@code <result>} 1 yes, 0 no. */
public final class UserSignCheckRequest extends RestfulRequest<Integer> {
	private static final String ACTION_NAME = "userSignCheck.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/userSignCheck.action";

	public UserSignCheckRequest() {
		super("GET");
	}

	@Override
	public Integer send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		ValueAnalysis h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ValueAnalysis());
		// getLong's value is narrowed to int and boxed: 1 and 0 pass unchanged, while values
		// outside the int range would wrap.
		return (int) h.getLong("result");
	}
}
