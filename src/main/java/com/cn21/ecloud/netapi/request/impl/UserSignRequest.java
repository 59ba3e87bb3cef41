/*
 * Builds a POST to the daily sign-in action carrying the client type and version. On send, it
 * hands the session, action name, full URI and a new CheckSiginAnalysis to sendAndParse, and
 * returns that call's result.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.CheckSiginAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Signs the user in for the day. */
public final class UserSignRequest extends RestfulRequest<CheckSiginAnalysis> {
	private static final String ACTION_NAME = "userSign.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/userSign.action";

	public UserSignRequest(String clientType, String version) {
		super("POST");
		setRequestParam("clientType", clientType);
		setRequestParam("version", version);
	}

	@Override
	public CheckSiginAnalysis send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		// A fresh analysis for each call keeps separate sends from sharing parsed state.
		return sendAndParse(ss, ACTION_NAME, REQUEST_URI, new CheckSiginAnalysis());
	}
}
