/*
 * Turns a file's download address into the two online-reading addresses of the document. The
 * answer is parsed into a ValueAnalysis, and both values are copied into a new FileOnLineReadUrl.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ValueAnalysis;
import com.cn21.ecloud.analysis.bean.FileOnLineReadUrl;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** The online reading address of a document: {@code <sourceDocUrl/><outPutUrl/>}. */
public final class GetFileOnLineUrlRequest extends RestfulRequest<FileOnLineReadUrl> {
	private static final String ACTION_NAME = "getFileOnLineUrl.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getFileOnLineUrl.action";

	public GetFileOnLineUrlRequest(String fileDownloadUrl) {
		super("GET");
		// The download address is sent as given, as a query value of this GET.
		setRequestParam("fileDownloadUrl", fileDownloadUrl);
	}

	@Override
	public FileOnLineReadUrl send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		ValueAnalysis h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ValueAnalysis());
		FileOnLineReadUrl url = new FileOnLineReadUrl();
		// sourceDocUrl and outPutUrl are taken from the parsed values by the same element names
		// the answer uses.
		url.sourceDocUrl = h.values.get("sourceDocUrl");
		url.outPutUrl = h.values.get("outPutUrl");
		return url;
	}
}
