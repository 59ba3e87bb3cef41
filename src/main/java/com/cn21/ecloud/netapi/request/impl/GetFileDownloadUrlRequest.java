/*
 * Asks for a file's download address by its id and returns it as a string. sendAndParse hands back
 * the FileDownloadUrlHandler it was given, filled from the answer.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.FileDownloadUrlHandler;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** The download address of a file. */
public final class GetFileDownloadUrlRequest extends RestfulRequest<String> {
	private static final String ACTION_NAME = "getFileDownloadUrl.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getFileDownloadUrl.action";

	public GetFileDownloadUrlRequest(long fileId) {
		super("GET");
		// The long id travels as its decimal text; for example, 1024 is sent as "1024".
		setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public String send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		FileDownloadUrlHandler h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new FileDownloadUrlHandler());
		// The address is read two levels down, from the handler's downloadUrl object.
		return h.downloadUrl.fileDownloadUrl;
	}
}
