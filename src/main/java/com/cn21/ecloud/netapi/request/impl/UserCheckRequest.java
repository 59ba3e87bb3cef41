/*
 * Builds a GET request with a login name and sends it, with session headers, to a fixed check
 * endpoint, then parses the reply into a UserCheckResult. After the call returns, a cancellation
 * is checked first, then an empty reply is rejected. The stream is then parsed and closed, and a
 * failed parse becomes an ECloudResponseException with the server's code and message.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.Analysis;
import com.cn21.ecloud.analysis.UserCheckResultAnalysis;
import com.cn21.ecloud.analysis.bean.UserCheckResult;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UserCheckRequest extends RestfulRequest<UserCheckResult> {

	private static final String REQUEST_URI = "http://api.storage.example/userCheck.action";
	private static final String ACTION_NAME= "userCheck.action";
	public UserCheckRequest(String loginName) {
		super("GET");
		setRequestParam("loginName", loginName);
	}

	@Override
	public UserCheckResult send(Session session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		// Headers must be set before send(String) runs, because that call sends the request and
		// returns the reply stream.
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		// A cancel can land while the call is in progress and still leave a stream, so it is
		// closed before throwing.
		if (mbCancelled) {
			if (is != null) {
				is.close();
			}
			throw new CancellationException();
		}

		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}

		UserCheckResultAnalysis analysis = new UserCheckResultAnalysis();
		try {
			Analysis.parser(analysis, is);
		} finally {
			is.close();
		}

		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error.code,
					analysis._error.message);
		}

		return analysis._eCheckResult;
	}

}
