/*
 * Process-wide mutable settings read directly as statics: app identity, server address, API
 * version, platform, timeouts and the family-cloud signing key. Timeouts are in milliseconds: 15 *
 * 1000 = 15000 for connect and send, and 60000 for receive. PhotoApiHolder.configure overwrites
 * the identity, debug flag, key and device info.
 */
package com.cn21.ecloud.smartphoto.netapi;

import com.cn21.ecloud.bean.ClientBean;

public class ClientConfig {

    /**
     * Starts as true; configure replaces it and also hands the new value to Logger.
     */
    public static boolean DEBUG = true;

    /**
     * 开发者模块编号。
     */
    public static int appId = 0;

    /**
     * 应用程序版本号。
     */
    public static int appVersion = 0;

    /**
     * 应用程序的密钥KEY。
     */
    public static String appSecret = "YOUR_APP_SECRET";

    /** The smart album API's address; the requests append their paths (yuntu/album/...). */
    public static String serverUrl = "https://api.photoalbum.example/";

    /** 接口版本号码 */
    public static String apiVersion = "2.0";
    
    /** 客户端操作系统 */
    public static String platform = "ANDROID";
    
    /**
     * Client application identifier; configure overwrites this default.
     */
    public static String clientAppName = "FAMILY_ANDROID";

    /** 默认的连接超时时间 */
    public static int DEFAULT_CONNECTION_TIMEOUT = 15 * 1000;
    
    /** 默认发请求超时时间 */
    public static int DEFAULT_SEND_TIMEOUT = 15 * 1000;

    /** 读取服务器响应时间 */
    public static int DEFAULT_RECEIVE_TIMEOUT = 60 * 1000;
    
    public static long pre_elapsed_time = 0;
    
    public static String pre_http_resp_date = null;

	/** 人标签模块*/
	public static String humanTag = "human";
	/** 位置标签模块 */
	public static String locationTag = "location";
	/** 景物标签模块*/
	public static String thingsTag = "things";
	
	/** 家庭云操作加密秘钥 */
    public static String encryptKey = "";
    
    /** 用户代理 */
    public static String UA = "";
    
    /** 设备信息 */
    public static ClientBean clientInfo = new ClientBean();
    
    /**
     * Replaces the user agent seen by every later reader of ClientConfig.UA.
     */
    public static void setUA(String userAgent) {
    	UA = userAgent;
    }
}
