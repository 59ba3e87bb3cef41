/*
 * Moves a folder under a new parent folder and sets its destination name, then returns the folder
 * as the server reports it. The arguments become POST parameters, and a FolderHandler parses the
 * answer.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.FolderHandler;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Moves a folder, under a new name if given. */
public final class MoveFolderRequest extends RestfulRequest<Folder> {
	private static final String ACTION_NAME = "moveFolder.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/moveFolder.action";

	public MoveFolderRequest(long folderId, String destFolderName, long destParentFolderId) {
		super("POST");
		setRequestParam("folderId", String.valueOf(folderId));
		// destFolderName is set even when null; both ids go out as decimal text.
		setRequestParam("destFolderName", destFolderName);
		setRequestParam("destParentFolderId", String.valueOf(destParentFolderId));
	}

	@Override
	public Folder send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		FolderHandler h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new FolderHandler());
		// The Folder is read from the answer, so it reflects the server's resulting name and
		// parent.
		return h.folder;
	}
}
