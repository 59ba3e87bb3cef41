/*
 * Fetches the user's account information, such as capacity, with a bodiless GET. A
 * UserInfoAnalysis parses the answer, and its _userInfo object is returned as built.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.UserInfoAnalysis;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** The user's capacity. */
public final class GetUserInfoRequest extends RestfulRequest<UserInfo> {
	private static final String ACTION_NAME = "getUserInfo.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getUserInfo.action";

	public GetUserInfoRequest() {
		super("GET");
	}

	@Override
	public UserInfo send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		UserInfoAnalysis h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new UserInfoAnalysis());
		// The object comes straight from the handler; no fields are copied or checked here.
		return h._userInfo;
	}
}
