/*
 * Sends a bodiless GET asking for a safe access key and reports only success or failure. The
 * response is parsed with a bare ErrorAnalysis, and nothing from it is returned.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ErrorAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Asks for a safe access key. */
public final class GetSafeAccessKeyRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "getSafeAccessKey.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getSafeAccessKey.action";

	public GetSafeAccessKeyRequest() {
		super("GET");
	}

	@Override
	public Void send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		// Any key the answer holds is not read here; the call returns null once parsing succeeds.
		sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ErrorAnalysis());
		return null;
	}
}
