/*
 * Builds a POST login request from account and device details, optionally signs it with app
 * credentials, and sends it to a fixed HTTPS endpoint, returning the Session parsed from the
 * reply. All parameters and headers, including the signature and Date, are fixed in the
 * constructor, so the signed time is the construction time, not the send time. Unlike the check
 * request, send adds no session headers and never reads its session argument. Cancellation, empty
 * replies and server errors are handled in the same order as the check request.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.Analysis;
import com.cn21.ecloud.analysis.UserLoginAnalysis;
import com.cn21.ecloud.netapi.ConstantConfig;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;
import com.cn21.ecloud.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UserLoginRequest extends RestfulRequest<Session> {

	private static final String REQUEST_URI = "https://api.storage.example/userLogin.action";
	private static final String ACTION_NAME = "userLogin.action";

	public UserLoginRequest(String loginName, String password,
			String clientType, String version, String clientSn, String model,
			String osFamily, String osVersion, String networkAccessMode,
			String telecomsOperator, String channelId) {
		super("POST");
		setRequestParam("loginName", loginName);
		setRequestParam("password", password);
		setRequestParam("clientType", clientType);
		setRequestParam("Version", version);
		setRequestParam("clientSn", clientSn);
		setRequestParam("model", model);
		setRequestParam("osFamily", osFamily);
		setRequestParam("osVersion", osVersion);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
		setRequestParam("channelId", channelId);
		
		// Sign the request with the app credentials when they are configured
		String appKey = ConstantConfig.msAppKey;
		String appSecret = ConstantConfig.msAppSecret;
		// One GMT string feeds both the signature and the Date header, so the two always match.
		Date date = new Date();
		String gmtDate = date.toGMTString();
		// A signature needs both key and secret; if either is null, only the Date header is sent
		// and the request goes unsigned.
		if (appKey != null && appSecret != null){
			setHeader("AppKey", appKey);
			setHeader("AppSignature", HelperUtil.getAppSignature(appKey, appSecret, loginName, password, gmtDate));
		}
		setHeader("Date", gmtDate);
	}

	@Override
	public Session send(Session session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		
		// No session headers are added before this call, so the request carries only the headers
		// set in the constructor.
		InputStream is = send(REQUEST_URI);
		// The stream is closed before throwing, so a cancel that lands after the reply arrives
		// leaves nothing open.
		if (mbCancelled) {
			if (is != null) {
				is.close();
			}
			throw new CancellationException();
		}

		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}

		UserLoginAnalysis analysis = new UserLoginAnalysis();
		try {
			Analysis.parser(analysis, is);
		} finally {
			is.close();
		}

		// On failure, the parsed error code and message are passed to the caller as an exception
		// instead of a null session.
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error.code,
					analysis._error.message);
		}

		return analysis._seesion;
	}

}
