/*
 * Base of the contacts service agents: it holds one proxied HTTP client, the timeouts pushed into
 * that client, and the request now running. send binds each request to the shared client and
 * records it under the object's lock, runs it, then clears the record. abortService, callable from
 * any thread, sets a flag and cancels the recorded request. The flag is private and nothing here
 * clears it, so once aborted every later send throws CancellationException.
 */
package com.cn21.ecloud.contacts.api.interfaces.impl;

import com.cn21.ecloud.contacts.api.exception.ContactsResponseException;
import com.cn21.ecloud.contacts.api.interfaces.Iservice;
import com.cn21.ecloud.contacts.api.param.BasicParams;
import com.cn21.ecloud.contacts.api.request.Request;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.netapi.transport.StreamUtils;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Base of the contacts service: one HTTP client, one request at a time, abortable from another
 * thread.
 */
public abstract class AbstractContactService<P extends BasicParams> implements Iservice<P> {
	/**
	 * Null until commitParams or resetParams runs; getParams reads it, so it needs one of those
	 * calls first.
	 */
	protected P mParams;
	protected HttpClient mHttpClient;
	/**
	 * Volatile so isAborted can read it without taking the lock.
	 */
	private volatile boolean mbAborted;
	/**
	 * Read and written only under the object's lock.
	 */
	private Request<?> mCurrentRequest;

	protected AbstractContactService() {
		mHttpClient = new DefaultHttpClient();
		ProxyHelper.applyProxy(mHttpClient, getClass().getName());
	}

	protected void applyServiceParams(P params) {
		mParams = params;
		StreamUtils.configureClient(params, mHttpClient);
	}

	@Override
	public void getParams(P params) {
		// Copies the three timeouts into the caller's object instead of handing out mParams
		// itself.
		params.setDefaultConnTimeout(mParams.getDefaultConnTimeout());
		params.setDefaultSendTimeout(mParams.getDefaultSendTimeout());
		params.setDefaultRecvTimeout(mParams.getDefaultRecvTimeout());
	}

	@Override
	public void commitParams(P params) {
		applyServiceParams(params);
	}

	@Override
	public void resetParams(P params) {
		applyServiceParams(params);
	}

	@Override
	public void abortService() {
		// The lock makes setting the flag and cancelling atomic with send's check and
		// registration, so a request either sees the flag and never starts, or is registered in
		// time to be cancelled.
		synchronized (this) {
			mbAborted = true;
			if (mCurrentRequest != null) {
				mCurrentRequest.cancel();
			}
		}
	}

	@Override
	public boolean isAborted() {
		return mbAborted;
	}

	protected <T> T send(Request<T> request) throws IOException, ContactsResponseException, CancellationException {
		synchronized (this) {
			if (mbAborted) {
				throw new CancellationException();
			}
			request.bindClient(mHttpClient);
			mCurrentRequest = request;
		}
		try {
			return request.send();
		} finally {
			// Cleared even when the request fails, so a later abort cannot cancel a request that
			// has already finished.
			synchronized (this) {
				mCurrentRequest = null;
			}
		}
	}
}
