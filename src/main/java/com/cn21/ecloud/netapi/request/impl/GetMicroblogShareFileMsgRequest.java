/*
 * Fetches the text that a microblog share of one file would carry. The file id goes out as a query
 * parameter, and the shareMsg value is read back from a ValueAnalysis.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ValueAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** The message a microblog share of a file carries: {@code <shareMsg>}. */
public final class GetMicroblogShareFileMsgRequest extends RestfulRequest<String> {
	private static final String ACTION_NAME = "getMicroblogShareFileMsg.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getMicroblogShareFileMsg.action";

	public GetMicroblogShareFileMsgRequest(long fileId) {
		super("GET");
		setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public String send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		ValueAnalysis h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ValueAnalysis());
		// Only the shareMsg entry is used; any other values in the answer are ignored.
		return h.values.get("shareMsg");
	}
}
