/*
 * Lists the microblog accounts bound to the user with a bodiless GET. A WeiboBindAnalysis parses
 * the answer, and send returns the list it built.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.WeiboBindAnalysis;
import com.cn21.ecloud.analysis.bean.WeiboBind;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

/** The microblog accounts bound to the user. */
public final class ListMicroblogBindRequest extends RestfulRequest<List<WeiboBind>> {
	private static final String ACTION_NAME = "listMicroblogBind.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/listMicroblogBind.action";

	public ListMicroblogBindRequest() {
		super("GET");
	}

	@Override
	public List<WeiboBind> send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		WeiboBindAnalysis h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new WeiboBindAnalysis());
		// The handler's own list is returned, not a copy, so changes by the caller affect that
		// same list object.
		return h.mWeiboBinds;
	}
}
