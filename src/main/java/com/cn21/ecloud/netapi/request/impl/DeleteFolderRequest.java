/*
 * Deletes one folder with a POST of its id; ErrorAnalysis only detects an error answer, thrown by
 * sendAndParse, and the method returns null.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ErrorAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Deletes a folder. */
public final class DeleteFolderRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "deleteFolder.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/deleteFolder.action";

	public DeleteFolderRequest(long folderId) {
		super("POST");
		// The id goes out as a decimal string; 8 becomes folderId=8.
		setRequestParam("folderId", String.valueOf(folderId));
	}

	@Override
	public Void send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ErrorAnalysis());
		return null;
	}
}
