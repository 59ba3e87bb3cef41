/*
 * A plain holder of the three timeouts. Each is 0 until set, and no value is checked.
 */
package com.cn21.ecloud.netapi.client;

/**
 * The timeouts (milliseconds) a service applies to its HTTP client.
 */
public class HttpClient2 {
	/**
	 * Setters and getters copy ints only; the value is applied when a service passes this object
	 * to its client.
	 */
	private int mConnTimeout;
	private int mSendTimeout;
	private int mRecvTimeout;

	public void setDefaultConnTimeout(int timeout) {
		mConnTimeout = timeout;
	}

	public void setDefaultSendTimeout(int timeout) {
		mSendTimeout = timeout;
	}

	public void setDefaultRecvTimeout(int timeout) {
		mRecvTimeout = timeout;
	}

	public int getDefaultConnTimeout() {
		return mConnTimeout;
	}

	public int getDefaultSendTimeout() {
		return mSendTimeout;
	}

	public int getDefaultRecvTimeout() {
		return mRecvTimeout;
	}
}
