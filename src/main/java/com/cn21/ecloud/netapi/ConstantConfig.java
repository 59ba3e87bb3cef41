/*
 * Holds global client settings: a debug flag, an app key and secret left null here, the session
 * key name, and the server and OAuth redirect addresses.
 */
package com.cn21.ecloud.netapi;

public final class ConstantConfig
{   
    public static boolean DEBUG = false;
    public static String msAppKey = null;
    public static String msAppSecret = null;
    public static String msSessionKeyName = "SessionKey";
    
    //服务器地址
    public static final String PLATFORM_SERVER_HOST = "http://service.platform.example/";
    public static final String SECURED_PLATFORM_SERVER_HOST = "https://service.platform.example/";    
    
    //微博 OAuth 重定向地址
    public static final String MICROBLOG_OAUTH_URL = "http://service.platform.example/microblogOAuthRedirect.action";

}
