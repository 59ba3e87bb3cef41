/*
 * Fetches the user's extended information with a signed, parameterless GET and returns the
 * UserInfoExt that UserInfoExtHandler parses; a failed answer is thrown as an
 * ECloudResponseException with the server's code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.UserInfoExtHandler;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 用户扩展信息
 */
public final class UserInfoExtRequest extends ApiRequest {

	public UserInfoExtRequest() {
		super("GET");
	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, IOException, CancellationException {
		signRequest(session, "getUserInfoExt.action");
		InputStream is = send("http://api.cloud.189.cn/getUserInfoExt.action");
		// Cancellation is checked before the empty-answer case, so a cancelled call never reports
		// a missing response.
		if (mbCancelled)
			throw new CancellationException();
		if (is == null)
			throw new ECloudResponseException("No response content!");

		UserInfoExtHandler handler = new UserInfoExtHandler();
		ResponseParser.parser(handler, is);
		is.close();
		if (!handler.succeeded())
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		// The result is returned as Object, so a caller must cast it to UserInfoExt to use its
		// fields.
		return handler.userInfoExt;
	}
}
