/*
 * Fetches a summary of the backed-up contacts with a bodiless GET. sendAndParse fills a
 * ValueAnalysis with the answer's values, and send copies two of them into a new ContactsSummary.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.ValueAnalysis;
import com.cn21.ecloud.analysis.bean.ContactsSummary;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/** The contacts backed up in the cloud: {@code <count/><version/>}. */
public final class GetContactsSummaryRequest extends RestfulRequest<ContactsSummary> {
	private static final String ACTION_NAME = "getContactsSummary.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/getContactsSummary.action";

	public GetContactsSummaryRequest() {
		super("GET");
	}

	@Override
	public ContactsSummary send(Session ss) throws ECloudResponseException, IOException, CancellationException {
		ValueAnalysis h = sendAndParse(ss, ACTION_NAME, REQUEST_URI, new ValueAnalysis());
		ContactsSummary summary = new ContactsSummary();
		// Both count and version are read with getLong, so they arrive as numbers and not as the
		// raw text of the answer.
		summary.count = h.getLong("count");
		summary.version = h.getLong("version");
		return summary;
	}
}
