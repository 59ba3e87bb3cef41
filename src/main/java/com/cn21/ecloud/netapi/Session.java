package com.cn21.ecloud.netapi;

/**
 * A personal-cloud login session: the key and secret that sign each request.
 */
public class Session {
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
