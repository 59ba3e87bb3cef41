/*
 * Posts a file id and a message so the file is shared to a bound microblog. The answer is parsed
 * only for errors, and send returns null.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ErrorAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Shares a file to the bound microblog. */
public final class MicroblogShareFileRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "microblogShareFile.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/microblogShareFile.action";

	public MicroblogShareFileRequest(long fileId, String shareMsg) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
		// shareMsg is set even when null, unlike the optional fields of the share-by-contact
		// request. It can be obtained beforehand from the share-message request.
		setRequestParam("shareMsg", shareMsg);
	}

	@Override
	public Void send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ErrorAnalysis());
		return null;
	}
}
