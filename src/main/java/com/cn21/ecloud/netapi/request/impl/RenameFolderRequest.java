/*
 * Renames a folder by id with a POST and returns the folder that the answer describes. A
 * FolderHandler parses the answer, the same as for a folder move.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.FolderHandler;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Renames a folder. */
public final class RenameFolderRequest extends RestfulRequest<Folder> {
	private static final String ACTION_NAME = "renameFolder.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/renameFolder.action";

	public RenameFolderRequest(long folderId, String destFolderName) {
		super("POST");
		setRequestParam("folderId", String.valueOf(folderId));
		setRequestParam("destFolderName", destFolderName);
	}

	@Override
	public Folder send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		FolderHandler h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new FolderHandler());
		// The result comes from the answer, so it shows the name the server actually stored.
		return h.folder;
	}
}
