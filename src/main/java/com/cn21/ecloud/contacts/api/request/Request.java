/*
 * Base of the contacts requests. Each subclass returns its typed result from send(). execute
 * adapts that result to the ApiRequest contract by wrapping server errors in IOException. The
 * two-argument send builds a vCard upload on the shared request machinery.
 */
package com.cn21.ecloud.contacts.api.request;

import com.cn21.ecloud.contacts.api.exception.ContactsResponseException;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.request.ApiRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.concurrent.CancellationException;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.FileEntity;

/**
 * A request of the contacts server. A vCard file, when given, is the body of the POST and the
 * parameters go in the query.
 */
public abstract class Request<T> extends ApiRequest {

	public Request(String method) {
		super(method);
	}

	public abstract T send() throws ContactsResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException;

	@Override
	public Object execute(Session2 session) throws ClientProtocolException, IOException, CancellationException {
		try {
			// ContactsResponseException is not in execute's throws list, so it becomes the cause
			// of an IOException.
			return send();
		} catch (ContactsResponseException e) {
			throw new IOException(e);
		}
	}

	protected InputStream send(String uri, String filePath) throws ClientProtocolException, IOException,
			CancellationException {
		// Encoded before clearing, so the parameters go only into the URI; a second call on the
		// same request does not add them again.
		String query = URLEncodedUtils.format(mRequestParams, "UTF-8");
		mRequestParams.clear();
		// The cast needs a request built with "POST"; a GET here throws ClassCastException.
		FileEntity entity = new FileEntity(new File(filePath), "text/x-vcard");
		((HttpEntityEnclosingRequestBase) mHttpRequest).setEntity(entity);
		// For example, parameters a=1 and b=2 give uri?a=1&b=2. With no parameters the uri is used
		// as it is. A malformed result makes URI.create throw IllegalArgumentException.
		mHttpRequest.setURI(URI.create(query.length() == 0 ? uri : uri + "?" + query));
		return sendRequest();
	}
}
