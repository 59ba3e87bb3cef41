/*
 * Posts a microblog code to unbind that account from the user. The answer is parsed only for
 * errors, and send returns null.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ErrorAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Unbinds a microblog account. */
public final class UnbindMicroblogRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "unbindMicroblog.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/unbindMicroblog.action";

	public UnbindMicroblogRequest(String microblogCode) {
		super("POST");
		setRequestParam("microblogCode", microblogCode);
	}

	@Override
	public Void send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		// Success returns nothing; a failure reaches the caller as an exception from sendAndParse.
		sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ErrorAnalysis());
		return null;
	}
}
