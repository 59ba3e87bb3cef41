/*
 * Moves a file into another folder and sets its destination name, then returns the file as the
 * server describes it. All three arguments become POST parameters. A FileInfoHandler parses the
 * answer.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.FileInfoHandler;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Moves a file, under a new name if given. */
public final class MoveFileRequest extends RestfulRequest<File> {
	private static final String ACTION_NAME = "moveFile.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/moveFile.action";

	public MoveFileRequest(long fileId, String destFileName, long destParentFolderId) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
		// destFileName is set even when null; the folder id is sent as decimal text.
		setRequestParam("destFileName", destFileName);
		setRequestParam("destParentFolderId", String.valueOf(destParentFolderId));
	}

	@Override
	public File send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		FileInfoHandler h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new FileInfoHandler());
		// The returned File comes from the answer and not from the arguments, so it shows the
		// server's resulting name and location.
		return h.file;
	}
}
