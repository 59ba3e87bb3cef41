/*
 * Holds a single process-wide proxy setting that is applied to Apache HttpClient instances on
 * request. The host and port come from defaults or init, the on/off switch from setProxyEnable,
 * and setProxy installs the proxy route only while that switch is on.
 */
package com.cn21.ecloud.smartphoto.netapi.util;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 设置代理类
 *
 */
public class ProxyConfig {
	private static final ProxyConfig INSTANCE = new ProxyConfig();
	
	private String mProxyHost ="proxy.carrier.example";
	private int mProxyPort = 8000;
	private boolean proxyEnabled = false;
	
	private ProxyConfig(){}
	
	public static final ProxyConfig getInstance(){
		return INSTANCE;
	}
	
	/**
	 * This only changes the address; the proxy stays off until setProxyEnable(true) is called.
	 */
	public void init(String proxyHost, int proxyPort){
		this.mProxyHost = proxyHost;
		this.mProxyPort = proxyPort;
	}
	
	/**
	 * 代理开关
	 * @param proxyEnabled
	 */
	public void setProxyEnable(boolean proxyEnabled){
		this.proxyEnabled = proxyEnabled;
	}
	
	/**
     * 设置代理
     * @param client
     */
    public void setProxy(HttpClient client) {
    	// A null client or a disabled proxy leaves the client's route untouched.
    	if(client ==null ||proxyEnabled ==false){
    		return ;
    	}
    	HttpHost host = new HttpHost(mProxyHost, mProxyPort);
    	client.getParams().setParameter(
    			ConnRoutePNames.DEFAULT_PROXY, host);
    }
}
