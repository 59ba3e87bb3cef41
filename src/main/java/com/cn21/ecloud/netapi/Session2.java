package com.cn21.ecloud.netapi;

/**
 * The session the current request stack carries, with the time it was obtained.
 */
public class Session2 extends Session {
	private long mTimestamp;

	public Session2(String loginName, String sessionKey, String sessionSecret, int keepAlive) {
		super(loginName, sessionKey, sessionSecret, keepAlive);
		mTimestamp = System.currentTimeMillis();
	}

	public long getTimestamp() {
		return mTimestamp;
	}

	public void setTimestamp(long timestamp) {
		mTimestamp = timestamp;
	}
}
