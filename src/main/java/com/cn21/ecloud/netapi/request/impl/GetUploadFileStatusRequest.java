/*
 * Looks up a pending upload by its id and reports how much the server holds. It also reports where
 * the rest is to be sent and committed. An UploadFileHandler2 parses the answer into an
 * UploadFile, from which five fields are copied into a new UploadFileStatus.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.UploadFileHandler2;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.analysis.bean.UploadFileStatus;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** How much of an upload the server holds, and where to put and commit the rest. */
public final class GetUploadFileStatusRequest extends RestfulRequest<UploadFileStatus> {
	private static final String ACTION_NAME = "getUploadFileStatus.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getUploadFileStatus.action";

	public GetUploadFileStatusRequest(long uploadFileId) {
		super("GET");
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
	}

	@Override
	public UploadFileStatus send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		// sendAndParse returns the handler it was given, so its uploadFile field can be read in
		// the same expression.
		UploadFile uploadFile = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new UploadFileHandler2()).uploadFile;
		UploadFileStatus status = new UploadFileStatus();
		// Only these five fields are carried over; other UploadFile fields stay behind in the
		// handler.
		status.uploadFileId = uploadFile.uploadFileId;
		status.size = uploadFile.size;
		status.fileUploadUrl = uploadFile.fileUploadUrl;
		status.fileCommitUrl = uploadFile.fileCommitUrl;
		status.fileDataExists = uploadFile.fileDataExists;
		return status;
	}
}
