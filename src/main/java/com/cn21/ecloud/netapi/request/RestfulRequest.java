package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.XmlElementHandler;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;

/**
 * A request of the older service agents: it sends itself with a session and returns its result.
 */
public abstract class RestfulRequest<T> extends ApiRequest {

	public RestfulRequest(String method) {
		super(method);
	}

	public abstract T send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException;

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		return send((Session) session);
	}

	public RestfulRequest<T> setHttpClient(HttpClient client) {
		bindClient(client);
		return this;
	}

	protected void addSessionHeaders(Session session, String action) {
		prepareRequest(session, action);
	}

	/**
	 * Signs the request with the session (if any), sends it to uri and runs the handler over the
	 * answer; an error answer becomes an ECloudResponseException.
	 */
	protected <H extends XmlElementHandler> H sendAndParse(Session session, String action, String uri, H handler)
			throws ECloudResponseException, IOException, CancellationException {
		if (session != null) {
			addSessionHeaders(session, action);
		}
		InputStream is = send(uri);
		try {
			if (mbCancelled) {
				throw new CancellationException();
			}
			if (is == null) {
				throw new ECloudResponseException("No response content!");
			}
			ResponseParser.parser(handler, is);
		} finally {
			if (is != null) {
				is.close();
			}
		}
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		}
		return handler;
	}
}
