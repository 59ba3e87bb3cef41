/*
 * Asks for one page of the user's group storage spaces with a signed GET and returns the
 * GroupSpaceList that GroupSpaceListHandler builds from the answer; a failed answer becomes an
 * ECloudResponseException with the server's code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.GroupSpaceListHandler;
import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.bean.GroupSpaceList;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 家庭云存储空间列表
 */
public final class GroupSpaceRequest extends ApiRequest {

	/** A page of the spaces: PlatformApi.listGroupSpaces hands on (pageNum, pageSize). */
	public GroupSpaceRequest(int pageNum, int pageSize) {
		super("GET");
		// Both values go out as given, with no range check; page 1 with size 20 sends pageNum=1
		// and pageSize=20.
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, IOException, CancellationException {
		signRequest(session, "listGroupSpaces.action");
		InputStream is = send("http://api.cloud.189.cn/listGroupSpaces.action");
		// Cancellation is checked before the empty-answer case, so a cancelled call throws
		// CancellationException whether or not a stream came back.
		if (mbCancelled)
			throw new CancellationException();
		if (is == null)
			throw new ECloudResponseException("No response content!");

		GroupSpaceListHandler handler = new GroupSpaceListHandler();
		ResponseParser.parser(handler, is);
		is.close();
		if (!handler.succeeded())
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		return handler.groupSpaceList;
	}
}
