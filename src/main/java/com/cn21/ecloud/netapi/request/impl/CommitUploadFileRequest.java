/*
 * Commits a finished upload by POSTing its id to the commit URL handed in, and returns the File
 * that FileInfoHandler parses from the answer.
 */
package com.cn21.ecloud.netapi.request.impl;

import android.net.Uri;

import com.cn21.ecloud.analysis.FileInfoHandler;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Commits an upload at the address its status gave; the answer is the new file. */
public final class CommitUploadFileRequest extends RestfulRequest<File> {
	private final String mCommitUrl;

	public CommitUploadFileRequest(long uploadFileId, String commitUrl) {
		super("POST");
		mCommitUrl = commitUrl;
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
	}

	@Override
	public File send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		// The action passed for the session headers is only the path part of mCommitUrl, without
		// scheme, host or query.
		return sendAndParse(ss, Uri.parse(mCommitUrl).getPath(), mCommitUrl, new FileInfoHandler()).file;
	}
}
