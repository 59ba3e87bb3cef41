/*
 * Restores a file from the recycle bin, optionally into a chosen folder, and returns the id found
 * in the answer. The constructors set the POST parameters. send parses the answer with an
 * ErrorAnalysis subclass that captures the text of the id element.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ErrorAnalysis;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.xml.sax.SAXException;

/** Restores a file from the recycle bin, to its folder or to another; the answer is the file's id. */
public final class RestoreFileFromRecycleBinRequest extends RestfulRequest<Long> {
	private static final String ACTION_NAME = "restoreFile.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/restoreFile.action";

	public RestoreFileFromRecycleBinRequest(long fileId) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
	}

	/**
	 * The destination folder comes first and the file id second; fileId is set through the other
	 * constructor, and destParentFolderId is added after it.
	 */
	public RestoreFileFromRecycleBinRequest(long destParentFolderId, long fileId) {
		this(fileId);
		setRequestParam("destParentFolderId", String.valueOf(destParentFolderId));
	}

	@Override
	public Long send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		// A one-element array lets the anonymous handler write back a value, because a captured
		// local must be effectively final.
		final long[] id = new long[1];
		sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ErrorAnalysis() {
			@Override
			public void parseElement(String uri, String localName, String qName) throws SAXException {
				super.parseElement(uri, localName, qName);
				if ("id".equalsIgnoreCase(localName)) {
					// Each id element seen overwrites the value, so the last one wins; non-numeric
					// text throws NumberFormatException.
					id[0] = Long.parseLong(buf.toString().trim());
				}
			}
		});
		// With no id element in the answer, the result is 0.
		return id[0];
	}
}
