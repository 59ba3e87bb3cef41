/*
 * Lists the files the user has shared, using a bodiless GET. A ShareFileListAnalysis parses the
 * answer, and its _shareFileList object is returned.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ShareFileListAnalysis;
import com.cn21.ecloud.analysis.bean.ShareFileList;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** The files the user shares. */
public final class ListShareFilesRequest extends RestfulRequest<ShareFileList> {
	private static final String ACTION_NAME = "listShareFiles.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/listShareFiles.action";

	public ListShareFilesRequest() {
		super("GET");
	}

	@Override
	public ShareFileList send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		ShareFileListAnalysis h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ShareFileListAnalysis());
		// The result comes straight from the handler; nothing is checked or copied here.
		return h._shareFileList;
	}
}
