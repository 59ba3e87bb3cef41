package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiConfig;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * One request of the personal-cloud REST API. Parameters go in the query of a GET and in the
 * form body of a POST; the response body comes back as a stream.
 */
public abstract class ApiRequest {

	protected final String mMethod;
	protected HttpRequestBase mHttpRequest;
	protected HttpClient mHttpClient;
	protected List<NameValuePair> mRequestParams = new ArrayList<NameValuePair>();
	protected volatile boolean mbCancelled;

	public ApiRequest(String method) {
		mMethod = method;
		mHttpRequest = "POST".equalsIgnoreCase(method) ? new HttpPost() : new HttpGet();
	}

	public abstract Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException;

	/** Runs the request with the given session, the result typed as the caller expects. */
	@SuppressWarnings("unchecked")
	public <T> T send(Session2 session) throws ECloudResponseException, IOException, CancellationException {
		return (T) execute(session);
	}

	public void bindClient(HttpClient client) {
		mHttpClient = client;
	}

	public ApiRequest withHttpClient(HttpClient client) {
		bindClient(client);
		return this;
	}

	public void setRequestParam(String name, String value) {
		mRequestParams.add(new BasicNameValuePair(name, value));
	}

	public void setHeader(String name, String value) {
		mHttpRequest.setHeader(name, value);
	}

	protected void prepareRequest(Session session, String action) {
		StreamUtils.addSessionHeader(mHttpRequest, session, action);
	}

	protected void prepare(Session2 session, String action) {
		StreamUtils.addSessionHeader(mHttpRequest, session, action);
	}

	protected void signRequest(Session2 session, String action) {
		StreamUtils.signRequest(mHttpRequest, session, action);
	}

	/** Signs the request over its sorted parameters, for the content store. */
	protected void signRequestWithParams(Session2 session, Map<String, String> sortedParams) {
		prepareContentRequest(session, sortedParams);
	}

	/**
	 * Content-store requests carry the access token, a timestamp and a Signature: the hex
	 * HMAC-SHA1, keyed with the session secret, of the sorted {@code name=value} pairs joined by
	 * "&", then {@code &timestamp=<millis>}.
	 */
	protected void prepareContentRequest(Session session, Map<String, String> sortedParams) {
		if (session == null) {
			return;
		}
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
			if (content.length() > 0) {
				content.append('&');
			}
			content.append(entry.getKey()).append('=').append(entry.getValue());
		}
		String timestamp = String.valueOf(System.currentTimeMillis());
		content.append(content.length() > 0 ? "&" : "").append("timestamp=").append(timestamp);
		if (session.geteAccessToken() != null) {
			setHeader(ApiConfig.ACCESS_TOKEN_NAME, session.geteAccessToken());
		}
		setHeader("Timestamp", timestamp);
		setHeader("Signature", StreamUtils.hmacSha1Hex(session.getSessionSecret(), content.toString()));
	}

	/** Sends the request with its method; the parameters go in the query (GET) or the form body (POST). */
	protected InputStream send(String url) throws ClientProtocolException, IOException, CancellationException {
		String query = URLEncodedUtils.format(mRequestParams, "UTF-8");
		if (mHttpRequest instanceof HttpEntityEnclosingRequestBase) {
			mHttpRequest.setURI(URI.create(url));
			StringEntity entity = new StringEntity(query, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded");
			((HttpEntityEnclosingRequestBase) mHttpRequest).setEntity(entity);
		} else {
			mHttpRequest.setURI(URI.create(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query));
		}
		return sendRequest();
	}

	protected InputStream sendPost(String url) throws ClientProtocolException, IOException, CancellationException {
		if (!(mHttpRequest instanceof HttpPost)) {
			HttpPost post = new HttpPost();
			post.setHeaders(mHttpRequest.getAllHeaders());
			mHttpRequest = post;
		}
		return send(url);
	}

	/** Sends the given body to the URL as it is. */
	protected InputStream sendWithParams(String url, StringBuffer body) throws ClientProtocolException, IOException,
			CancellationException {
		mHttpRequest.setURI(URI.create(url));
		if (mHttpRequest instanceof HttpEntityEnclosingRequestBase) {
			StringEntity entity = new StringEntity(body.toString(), "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded");
			((HttpEntityEnclosingRequestBase) mHttpRequest).setEntity(entity);
		}
		return sendRequest();
	}

	/** Sends the request as it is set up and returns the whole body. */
	protected InputStream sendRequest() throws ClientProtocolException, IOException, CancellationException {
		synchronized (this) {
			if (mHttpClient == null) {
				mHttpClient = new DefaultHttpClient();
			}
		}
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (ApiConfig.DEBUG) {
			dumpRequest(mHttpRequest, mRequestParams);
		}
		HttpResponse response;
		try {
			response = mHttpClient.execute(mHttpRequest);
		} catch (IOException e) {
			if (mbCancelled) {
				throw new CancellationException();
			}
			throw e;
		}
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return null;
		}
		// The body is read whole, so the connection goes back to the client at once.
		return new ByteArrayInputStream(EntityUtils.toByteArray(entity));
	}

	protected void dumpRequest(HttpRequestBase request, List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder(request.getMethod()).append(' ').append(request.getURI());
		for (Header header : request.getAllHeaders()) {
			sb.append("\n  ").append(header.getName()).append(": ").append(header.getValue());
		}
		sb.append("\n  params: ").append(params);
		System.out.println(sb);
	}

	public void cancel() {
		mbCancelled = true;
		mHttpRequest.abort();
	}
}
