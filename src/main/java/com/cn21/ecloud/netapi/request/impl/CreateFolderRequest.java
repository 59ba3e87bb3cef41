/*
 * Creates a folder by name under a parent folder with a POST and returns the Folder that
 * FolderHandler parses from the answer.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.FolderHandler;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Creates a folder. */
public final class CreateFolderRequest extends RestfulRequest<Folder> {
	private static final String ACTION_NAME = "createFolder.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/createFolder.action";

	public CreateFolderRequest(long parentFolderId, String folderName) {
		super("POST");
		// The parent id goes out as a decimal string, so 12 becomes parentFolderId=12, alongside
		// the folder name as given.
		setRequestParam("parentFolderId", String.valueOf(parentFolderId));
		setRequestParam("folderName", folderName);
	}

	@Override
	public Folder send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		// A null session sends the request without session headers.
		FolderHandler h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new FolderHandler());
		return h.folder;
	}
}
