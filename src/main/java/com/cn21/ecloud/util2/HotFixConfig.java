/*
 * Static setup calls: setUserId passes the user id to HotFixManager.getInstance(). setProxy and
 * initConfig each fill a new ConfigInfo object.
 */
package com.cn21.ecloud.util2;

import com.cn21.phoenix.HotFixManager;
import com.cn21.phoenix.model.ConfigInfo;

public class HotFixConfig { 
	
	/**
	 * 设置代理
	 * @param proxyHost
	 * @param proxyPort
	 */
	public static void setProxy( String proxyHost, int proxyPort){
		ConfigInfo configInfo = new ConfigInfo();
		configInfo.proxyHost = proxyHost;
		configInfo.proxyPort = proxyPort;
	}
	
	/**
	 * 初始化配置信息
	 */
	public static void initConfig(){
		ConfigInfo configInfo = new ConfigInfo();
	}

	/**
	 * 设置热修复空间的用户id
	 * @param userId
	 */
	public static void setUserId(String userId) {
		HotFixManager.getInstance().setUserId(userId);
	}
	
   
}
