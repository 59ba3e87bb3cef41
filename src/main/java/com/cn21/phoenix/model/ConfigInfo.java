/*
 * Holds proxy host, port and user; the string getters return "" instead of null.
 */
package com.cn21.phoenix.model;

public class ConfigInfo {

	public String proxyHost;
	public int proxyPort;
	public String user;

	public String getProxyHost()
	{
		return proxyHost == null ? "" : proxyHost;
	}
	public int getProxyPort()
	{
		return proxyPort;
	}
	public String getUser()
	{
		return user == null ? "" : user;
	}
}
