package com.cn21.ecloud.netapi;

import com.cn21.ecloud.base.AppConfig;

public final class ApiConfig {
	/**
	 * Copied once at class load; later changes to AppConfig.debugMode do not show here.
	 */
	public static boolean DEBUG = AppConfig.debugMode;
	
	public static String serverUrl = null;
	public static String serverPath = null;
	public static String SESSION_KEY_NAME = "SessionKey";
	public static String ACCESS_TOKEN_NAME = "AccessToken";
	
	public static String CLIENT_TYPE = null;
	public static String CHANNEL = null;
	public static String VERSION = null;
	public static String USER_AGENT = null;
	
	public static String APP_KEY = "YOUR_APP_KEY";

	/** The open platform's address (token codes, password crypto); the requests append their actions. */
	public static String OPEN_SERVER_URL = "https://open.filehub.example/";
	/** The album API's address (memory albums). */
	public static String ALBUM_SERVER_URL = "https://api.filehub.example/";
}
