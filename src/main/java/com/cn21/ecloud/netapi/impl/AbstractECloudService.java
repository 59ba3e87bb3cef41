/*
 * Base of the older service agents. The constructor builds a proxied client; subclasses set and
 * apply their params. send binds each request to that client, records it under the lock, runs it
 * and clears the record. abortService cancels the recorded request, detaches the client and shuts
 * down its connections. reset builds a new client and reapplies mParams when the old client was
 * aborted or dropped, and it clears the flag; it is the only way back from an abort.
 * refreshAccessToken and the password calls go through send as OpenPlatformRequest instances.
 */
package com.cn21.ecloud.netapi.impl;

import com.cn21.ecloud.netapi.ECloudService;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.client.HttpClient2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;
import com.cn21.ecloud.netapi.request.impl.OpenPlatformRequest;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.netapi.transport.StreamUtils;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Base of the older service agents: one HTTP client, one request at a time, and an abort that
 * another thread may call. After an abort, reset() builds a new client.
 */
public abstract class AbstractECloudService<P extends HttpClient2> implements ECloudService<P> {

	/**
	 * Must be set before any abort, because reset reapplies it to the new client.
	 */
	protected P mParams;
	protected HttpClient mHttpClient;
	/**
	 * Volatile because send's error path and subclass copy loops read it without the lock.
	 */
	protected volatile boolean mbAborted;
	/**
	 * Guarded by the object's lock.
	 */
	private RestfulRequest<?> mCurrentRequest;

	protected AbstractECloudService() {
		mHttpClient = createClient();
	}

	/**
	 * The proxy is chosen by the concrete class's name, so each agent type can get its own.
	 */
	private HttpClient createClient() {
		HttpClient client = new DefaultHttpClient();
		ProxyHelper.applyProxy(client, getClass().getName());
		return client;
	}

	protected void applyServiceParams(P params) {
		mParams = params;
		StreamUtils.configureClient(params, mHttpClient);
	}

	protected synchronized void reset() {
		// A live client that was not aborted is kept, along with its pooled connections.
		if (!mbAborted && mHttpClient != null) {
			return;
		}
		mHttpClient = createClient();
		// A new client has none of the old settings, so the timeouts are applied again; mParams
		// must not be null here.
		applyServiceParams(mParams);
		// Cleared last and inside the synchronized method, so a send that sees false also finds
		// the new client.
		mbAborted = false;
	}

	@Override
	public void abortService() {
		HttpClient client;
		// Same lock as send's registration, so a request cannot slip in between setting the flag
		// and cancelling.
		synchronized (this) {
			mbAborted = true;
			if (mCurrentRequest != null) {
				mCurrentRequest.cancel();
				mCurrentRequest = null;
			}
			// The client is detached under the lock but shut down after it, so closing connections
			// does not hold up send.
			client = mHttpClient;
			mHttpClient = null;
		}
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
	}

	protected <T> T send(RestfulRequest<T> request, Session session) throws ECloudResponseException, IOException,
			CancellationException {
		synchronized (this) {
			if (mbAborted) {
				throw new CancellationException();
			}
			request.bindClient(mHttpClient);
			mCurrentRequest = request;
		}
		try {
			return request.send(session);
		} catch (IOException e) {
			// An IOException caused by an abort is reported as CancellationException, so callers
			// can tell an abort from a network failure.
			if (mbAborted) {
				throw new CancellationException();
			}
			throw e;
		} finally {
			// Cleared on every outcome, so a later abort does not cancel a finished request.
			synchronized (this) {
				mCurrentRequest = null;
			}
		}
	}

	@Override
	public String refreshAccessToken(String accessToken, String refreshToken, Session session)
			throws ECloudResponseException, IOException, CancellationException {
		OpenPlatformRequest request = new OpenPlatformRequest("refreshAccessToken.do", "accessToken");
		request.setRequestParam("accessToken", accessToken);
		// The refresh token is optional and left out when null; the session goes to send with the
		// request.
		if (refreshToken != null) {
			request.setRequestParam("refreshToken", refreshToken);
		}
		return send(request, session);
	}

	@Override
	public String encryptPassword(String appId, String appSecret, String clientType, String format, String version,
			String password) throws ECloudResponseException, IOException, CancellationException {
		// No session is passed; the password travels as the single parameter string
		// "password=...".
		return send(new OpenPlatformRequest("encryptPassword.do", "password", appId, appSecret, clientType, format,
				version, "password=" + password), null);
	}

	@Override
	public String decryptPassword(String appId, String appSecret, String clientType, String format, String version,
			String password) throws ECloudResponseException, IOException, CancellationException {
		return send(new OpenPlatformRequest("decryptPassword.do", "password", appId, appSecret, clientType, format,
				version, "password=" + password), null);
	}
}
