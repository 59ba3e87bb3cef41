package com.cn21.ecloud.netapi;

import java.io.Serializable;

/**
 * A personal-cloud login session: the key and secret that sign each request. It is kept in a
 * file between starts, so it is serializable.
 */
public class Session implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String mLoginName;
	protected String mSessionKey;
	protected String mSessionSecret;
	protected int mKeepAlive;
	protected String mAccessToken;
	protected long mFromTime;

	public Session(String loginName, String sessionKey, String sessionSecret, int keepAlive) {
		mLoginName = loginName;
		mSessionKey = sessionKey;
		mSessionSecret = sessionSecret;
		mKeepAlive = keepAlive;
	}

	public String getLoginName() {
		return mLoginName;
	}

	public String getAccount() {
		return mLoginName;
	}

	public String getSessionKey() {
		return mSessionKey;
	}

	public String getSessionSecret() {
		return mSessionSecret;
	}

	public int getKeepAlive() {
		return mKeepAlive;
	}

	public String geteAccessToken() {
		return mAccessToken;
	}

	public void seteAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}

	public void setFromTime(long fromTime) {
		mFromTime = fromTime;
	}

	public boolean isAvailable() {
		return mSessionKey != null && mSessionKey.length() > 0 && mSessionSecret != null;
	}
}
