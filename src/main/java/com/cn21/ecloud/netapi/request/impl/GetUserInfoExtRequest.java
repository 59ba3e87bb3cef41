/*
 * Fetches the user's extended profile with a bodiless GET. A UserInfoExtHandler parses the answer,
 * and its userInfoExt object is returned as built.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.UserInfoExtHandler;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** The user's profile. */
public final class GetUserInfoExtRequest extends RestfulRequest<UserInfoExt> {
	private static final String ACTION_NAME = "getUserInfoExt.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getUserInfoExt.action";

	public GetUserInfoExtRequest() {
		super("GET");
	}

	@Override
	public UserInfoExt send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		UserInfoExtHandler h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new UserInfoExtHandler());
		// The same handler type also parses the answer of the profile update request.
		return h.userInfoExt;
	}
}
