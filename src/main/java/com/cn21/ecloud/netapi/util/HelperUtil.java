package com.cn21.ecloud.netapi.util;

import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.transport.StreamUtils;

import org.apache.http.HttpRequest;

/**
 * Signing helpers of the older service agents.
 */
public final class HelperUtil {

	private HelperUtil() {
	}

	public static void addSessionHeader(HttpRequest request, Session session, String uri) {
		StreamUtils.addSessionHeader(request, session, uri);
	}

	/**
	 * The app signature of a password login: the hex HMAC-SHA1, keyed with the app secret, of
	 * {@code AppKey=<key>&LoginName=<name>&Password=<password>&Date=<date>}.
	 */
	public static String getAppSignature(String appKey, String appSecret, String loginName, String password,
			String date) {
		return StreamUtils.hmacSha1Hex(appSecret, "AppKey=" + appKey + "&LoginName=" + loginName + "&Password="
				+ password + "&Date=" + date);
	}
}
