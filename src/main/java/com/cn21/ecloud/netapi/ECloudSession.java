package com.cn21.ecloud.netapi;

/**
 * The personal-cloud session the login flows build from a family login.
 */
public class ECloudSession extends Session2 {

	public ECloudSession(String loginName, String sessionKey, String sessionSecret, int keepAlive) {
		super(loginName, sessionKey, sessionSecret, keepAlive);
	}
}
