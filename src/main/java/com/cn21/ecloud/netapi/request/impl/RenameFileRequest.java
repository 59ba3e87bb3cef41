/*
 * Renames a file by id with a POST and returns the file as the answer describes it. A
 * FileInfoHandler parses the answer, the same as for a move.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.FileInfoHandler;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Renames a file. */
public final class RenameFileRequest extends RestfulRequest<File> {
	private static final String ACTION_NAME = "renameFile.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/renameFile.action";

	public RenameFileRequest(long fileId, String destFileName) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
		setRequestParam("destFileName", destFileName);
	}

	@Override
	public File send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		FileInfoHandler h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new FileInfoHandler());
		// The result is read from the answer, so it carries the name the server actually stored.
		return h.file;
	}
}
