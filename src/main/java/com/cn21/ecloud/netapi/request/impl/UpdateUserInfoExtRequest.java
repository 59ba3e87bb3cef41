/*
 * Posts a safety phone number and its verification code to update the profile. A
 * UserInfoExtHandler parses the answer, so the updated profile comes back in the same form as from
 * the profile fetch.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.UserInfoExtHandler;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Sets the safety phone of the profile, with its verification code. */
public final class UpdateUserInfoExtRequest extends RestfulRequest<UserInfoExt> {
	private static final String ACTION_NAME = "updateUserInfoExt.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/updateUserInfoExt.action";

	public UpdateUserInfoExtRequest(String safetyPhone, String verification) {
		super("POST");
		setRequestParam("safetyPhone", safetyPhone);
		setRequestParam("verification", verification);
	}

	@Override
	public UserInfoExt send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		UserInfoExtHandler h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new UserInfoExtHandler());
		// The returned profile is read from the answer and not built from the arguments.
		return h.userInfoExt;
	}
}
