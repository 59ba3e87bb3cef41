/*
 * Session credentials for a logged-in user, plus a keep-alive interval. The synchronized accessors
 * lock the same instance, so each single read or write is atomic and visible across threads.
 * Reading the key and then the secret, however, is not one atomic step.
 */
package com.cn21.ecloud.analysis.bean;

public class UserLogin
{
	private String	eAccessToken;
	
    public String geteAccessToken() {
		return eAccessToken;
	}

	public void seteAccessToken(String eAccessToken) {
		this.eAccessToken = eAccessToken;
	}

	/**
	 * Starts as an empty string, not null, as do the session key and secret.
	 */
	private String	loginName		= "";

	private String	sessionKey		= "";

	private String	sessionSecret	= "";

	// 保活间隔（180s）
	private long	keepAlive		= 180;

	public synchronized String getLoginName()
	{
		return loginName;
	}

	public synchronized void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}

	public synchronized String getSessionKey()
	{
		return sessionKey;
	}

	public synchronized void setSessionKey(String sessionKey)
	{
		this.sessionKey = sessionKey;
	}

	public synchronized String getSessionSecret()
	{
		return sessionSecret;
	}

	public synchronized void setSessionSecret(String sessionSecret)
	{
		this.sessionSecret = sessionSecret;
	}

	public synchronized long getKeepAlive()
	{
		return keepAlive;
	}

	public synchronized void setKeepAlive(long keepAlive)
	{
		this.keepAlive = keepAlive;
	}
}
