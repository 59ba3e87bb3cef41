/*
 * Shares a file with a mobile number and/or a mail address using a POST. The response is parsed
 * only for errors, and send returns null.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ErrorAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Shares a file to a mobile number or a mail address. */
public final class ShareFileRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "shareFile.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/shareFile.action";

	public ShareFileRequest(long fileId, String shareMobile, String shareEmail) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
		// Each contact is optional: a null leaves its parameter out. If both are null, only fileId
		// is sent, and the request goes out anyway.
		if (shareMobile != null) {
			setRequestParam("shareMobile", shareMobile);
		}
		if (shareEmail != null) {
			setRequestParam("shareEmail", shareEmail);
		}
	}

	@Override
	public Void send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ErrorAnalysis());
		return null;
	}
}
