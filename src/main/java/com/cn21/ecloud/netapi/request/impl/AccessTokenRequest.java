/*
 * Requests an access token with a POST through RestfulRequest.sendAndParse and copies the two
 * values that ValueAnalysis collects into an AccessTokenBean.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ValueAnalysis;
import com.cn21.ecloud.analysis.bean.AccessTokenBean;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Grants an access token: {@code <accessToken/><expiresIn/>}. */
public final class AccessTokenRequest extends RestfulRequest<AccessTokenBean> {
	private static final String ACTION_NAME = "accessToken.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/accessToken.action";

	public AccessTokenRequest() {
		super("POST");
	}

	/**
	 * The constructor adds no parameters; this method sets the password grant, so without it the
	 * POST carries no parameters.
	 */
	public void setGrantByPassword(String account, String password) {
		setRequestParam("grantType", "password");
		setRequestParam("account", account);
		setRequestParam("password", password);
	}

	@Override
	public AccessTokenBean send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		// A null session skips the session headers in sendAndParse; any error answer has already
		// been thrown by the time h is read.
		ValueAnalysis h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ValueAnalysis());
		AccessTokenBean bean = new AccessTokenBean();
		bean.accessToken = h.values.get("accessToken");
		bean.expiresIn = h.getLong("expiresIn");
		return bean;
	}
}
