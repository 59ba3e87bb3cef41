/*
 * Fetches the user's account information with a signed, parameterless GET and returns the UserInfo
 * that UserInfoHandler builds from the answer, throwing an ECloudResponseException with the
 * server's code and message when the answer reports failure.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.UserInfoHandler;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 用户容量信息
 */
public final class UserInfoRequest extends ApiRequest {

	public UserInfoRequest() {
		super("GET");
	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, IOException, CancellationException {
		signRequest(session, "getUserInfo.action");
		InputStream is = send("http://api.cloud.189.cn/getUserInfo.action");
		if (mbCancelled)
			throw new CancellationException();
		if (is == null)
			throw new ECloudResponseException("No response content!");

		UserInfoHandler handler = new UserInfoHandler();
		ResponseParser.parser(handler, is);
		is.close();
		// The stream is closed before the success check, so a failed answer still releases it.
		if (!handler.succeeded())
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		return handler.userInfo;
	}
}
