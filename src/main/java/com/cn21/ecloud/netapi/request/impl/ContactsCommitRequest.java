/*
 * Commits an uploaded contacts file with a POST of the commit mode and file id; the answer carries
 * no data, only a possible error.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ErrorAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** Commits an uploaded contacts file. */
public final class ContactsCommitRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "contactsCommit.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/contactsCommit.action";

	public ContactsCommitRequest(String commitMode, long fileId) {
		super("POST");
		setRequestParam("commitMode", commitMode);
		setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public Void send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ErrorAnalysis());
		// Reaching this line means sendAndParse found no error answer, because any error is thrown
		// there.
		return null;
	}
}
