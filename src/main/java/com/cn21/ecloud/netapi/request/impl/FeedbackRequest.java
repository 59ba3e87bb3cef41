/*
 * Builds a POST that carries a feedback form and sends it, returning nothing. The constructor
 * turns each argument into a request parameter. send hands the action name, the fixed URI and an
 * ErrorAnalysis to sendAndParse, so a caller sees only success or a thrown exception.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ErrorAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Sends the user's feedback. */
public final class FeedbackRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "feedback.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/feedback.action";

	public FeedbackRequest(String clientType, String networkAccessMode, String telecomsOperator, String name, String mobile, String email, String qq, String feedback) {
		super("POST");
		setRequestParam("clientType", clientType);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
		// name, mobile, email and qq are optional: a null leaves the parameter out entirely.
		// clientType, networkAccessMode, telecomsOperator and feedback are set whatever their
		// value.
		if (name != null) {
			setRequestParam("name", name);
		}
		if (mobile != null) {
			setRequestParam("mobile", mobile);
		}
		if (email != null) {
			setRequestParam("email", email);
		}
		if (qq != null) {
			setRequestParam("qq", qq);
		}
		setRequestParam("feedback", feedback);
	}

	@Override
	public Void send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		// The returned handler is dropped; only exceptions from sending or parsing reach the
		// caller.
		sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ErrorAnalysis());
		return null;
	}
}
