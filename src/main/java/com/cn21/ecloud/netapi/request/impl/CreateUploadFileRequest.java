/*
 * Opens the upload of a file with a POST that describes it (parent folder, optional base file,
 * name, size, MD5, last write time and local path) and returns the UploadFile that
 * UploadFileHandler parses.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.UploadFileHandler;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;
import com.cn21.ecloud.netapi.transport.StreamUtils;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Creates the upload of a file. */
public final class CreateUploadFileRequest extends RestfulRequest<UploadFile> {
	private static final String ACTION_NAME = "createUploadFile.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/createUploadFile.action";

	public CreateUploadFileRequest(long parentFolderId, Long baseFileId, String fileName, long size, String md5, long lastWrite, String localPath) {
		super("POST");
		setRequestParam("parentFolderId", String.valueOf(parentFolderId));
		// baseFileId is sent only when not null; the other parameters are always sent.
		if (baseFileId != null) {
			setRequestParam("baseFileId", String.valueOf(baseFileId));
		}
		setRequestParam("fileName", fileName);
		setRequestParam("size", String.valueOf(size));
		setRequestParam("md5", md5);
		// lastWrite is turned into text by StreamUtils.formatDateTime rather than sent as a raw
		// number.
		setRequestParam("lastWrite", StreamUtils.formatDateTime(lastWrite));
		setRequestParam("localPath", localPath);
	}

	@Override
	public UploadFile send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		// Failures surface from sendAndParse as an ECloudResponseException.
		UploadFileHandler h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new UploadFileHandler());
		return h.uploadFile;
	}
}
