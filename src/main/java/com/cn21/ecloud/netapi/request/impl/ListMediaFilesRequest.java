/*
 * Fetches one page of media files below a folder. The constructor turns each numeric option into a
 * query parameter. A FileListAnalysis parses the answer, and its _fileList is returned.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.FileListAnalysis;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** A folder's media files, page by page. */
public final class ListMediaFilesRequest extends RestfulRequest<FileList> {
	private static final String ACTION_NAME = "listMediaFiles.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/listMediaFiles.action";

	public ListMediaFilesRequest(long folderId, int recursive, int iconOption, int mediaType, int mediaAttr, int pageNum, int pageSize) {
		super("GET");
		// Every argument is sent as decimal text, so a negative value goes out with its minus
		// sign, for example "-1".
		setRequestParam("folderId", String.valueOf(folderId));
		setRequestParam("recursive", String.valueOf(recursive));
		setRequestParam("iconOption", String.valueOf(iconOption));
		setRequestParam("mediaType", String.valueOf(mediaType));
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		// pageNum and pageSize are passed through unchecked; zero or negative values reach the
		// server as given.
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
	}

	@Override
	public FileList send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		FileListAnalysis h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new FileListAnalysis());
		return h._fileList;
	}
}
