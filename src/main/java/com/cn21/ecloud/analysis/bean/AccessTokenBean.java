package com.cn21.ecloud.analysis.bean;

/**
 * An access token granted by account and password.
 */
public class AccessTokenBean {
	public String accessToken;
	public long expiresIn;
}
