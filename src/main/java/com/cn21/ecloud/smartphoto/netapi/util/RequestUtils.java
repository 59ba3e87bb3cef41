/*
 * Collects the helpers used by the HTTP request classes. buildSignature asks RequestSigner for a
 * signature and timestamp, and setSignHeaders turns them into request headers. applyTimeouts
 * copies timeouts from HttpConfig onto a client. familySignature and sessionSignature build the
 * signed strings used for file access.
 */
package com.cn21.ecloud.smartphoto.netapi.util;

import android.text.TextUtils;

import com.cn21.ecloud.smartphoto.common.RequestSigner;
import com.cn21.ecloud.smartphoto.log.Logger;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.response.HttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP请求相关公共类
 */
final public class RequestUtils {
	public static class SignResult {
		public String signature = "";
		/**
		 * Both fields keep these defaults only in an object that is never returned, because any
		 * failure makes buildSignature return null instead.
		 */
		public Long timestamp = 0L;
	}

	/**
	 * 创建签名
	 */
	public static SignResult buildSignature(String sessionKey, Long familyId,
			String method, String path) {
		HashMap<String, String> stringHashMap = new HashMap<String, String>();
		SignResult signResult = new SignResult();

		Integer appId = ClientConfig.appId;
		// A positive familyId switches the app id passed to the signer from ClientConfig.appId to
		// ClientConfig.appVersion.
		if(familyId > 0) {
			appId = ClientConfig.appVersion;
		}
		String appSecret = ClientConfig.appSecret;

		HashMap<String, Object> result = null;
		try {
			result = RequestSigner.generateSignature(appId, sessionKey,
					familyId, method, path, appSecret);
			// Any error value other than "success", or any exception thrown while signing, yields
			// null rather than a partial result.
			if ("success".equals(result.get("error"))) {
				signResult.signature = (String) result.get("signature");
				signResult.timestamp = (Long) result.get("timeStamp");
			} else {
				signResult = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			signResult = null;
		}

		return signResult;
	}

	/**
	 * 设置签名相关的HTTP头
	 */
	public static void setSignHeaders(HttpRequestBase request, String path, long familyId, String sessionKey) {
		// The Date header uses a fixed English GMT format, for example "Mon, 3 Jun 2024 08:05:09
		// GMT", whatever the device locale is.
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		String dateStr = simpleDateFormat.format(date);

		RequestUtils.SignResult signResult = buildSignature(sessionKey,
				familyId, request.getMethod(), path);

		// If signing failed, the request gets no signature headers at all.
		if (signResult != null) {
			Integer appId = 0;
			// The AppId header follows whether a session key is present, while the signer above
			// chose its app id from familyId > 0; a non-empty session key sends SessionKey,
			// otherwise FamilyId is sent.
			if (!TextUtils.isEmpty(sessionKey)) {
				appId = ClientConfig.appId;
				request.setHeader("SessionKey", String.valueOf(sessionKey));
			}
			else {
				appId = ClientConfig.appVersion;
				request.setHeader("FamilyId", String.valueOf(familyId));
			}
			request.setHeader("Signature", signResult.signature);
			request.setHeader("Date", dateStr);
			request.setHeader("AppId", String.valueOf(appId));
			request.setHeader("Timestamp", String.valueOf(signResult.timestamp));
			request.setHeader("Version", ClientConfig.apiVersion);
			request.setHeader("ClientType", ClientConfig.platform);
		}
	}

	/**
	 * 根据配置更新HttpClient的参数
	 */
	public static void applyTimeouts(HttpConfig config, HttpClient client) {
		int connTimeout = config.getDefaultConnTimeout();
		int sendTimeout = config.getDefaultSendTimeout();
		int recvTimeout = config.getDefaultRecvTimeout();

		HttpParams params = client.getParams();
		params.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
				connTimeout);
		// Apache HttpClient uses one socket timeout, so the larger of the send and receive
		// timeouts wins: with 30000 and 60000 it becomes 60000.
		params.setIntParameter(HttpConnectionParams.SO_TIMEOUT,
				sendTimeout > recvTimeout ? sendTimeout : recvTimeout);
	}

	/**
	 * The stream is read one byte at a time until -1 and decoded with the platform default
	 * charset; the caller still has to close it.
	 */
	public static String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		while ((i = is.read()) != -1) {
			baos.write(i);
		}
		return baos.toString();
	}
	
	public static String getUUID() {
		String uuid = UUID.randomUUID().toString();
		if(TextUtils.isEmpty(uuid)) {
			uuid = String.valueOf(System.currentTimeMillis());
		}
		// Removing the hyphens turns the 36-character UUID into 32 hex characters.
		uuid = uuid.replaceAll("-", "");
		return uuid;
	}
	
	/**
	 * 家庭云签名
	 */
	public static String familySignature(long familyId, long fileId,
			String size, String secretKey, long timestamp, boolean isRedirect, String faceData)
	{		
		// The field order, names and "&" separators make up the text that is signed, so any change
		// to them changes the signature; the result is the HMAC-SHA1 hex string from
		// HmacSha1Utils.
		StringBuilder strSb = new StringBuilder();
			
		strSb.append("FamilyId=" + familyId);
		strSb.append("&Operate=GET");
		strSb.append("&FileId=" + fileId);
		strSb.append("&Size=" + size);
		strSb.append("&TimeStamp=" + timestamp);
		strSb.append("&IsRedirect=" + isRedirect);	
		
		// FaceData is appended only when present, so a null value and an empty one produce
		// different signed strings.
		if(faceData !=null){
			strSb.append("&FaceData=" + faceData);
		}
		
		Logger.d("family-faceData",strSb.toString());
		return HmacSha1Utils.hmacsha1(strSb.toString(), secretKey, "utf-8");
	}

	/**
	 * 公共云签名
	 */
	public static String sessionSignature(String sessionKey, String secretKey,
			long fileId, String size, long timestamp, boolean isRedirect, String faceData)
	{
		// Without a session key or secret there is nothing to sign, and the caller receives null.
		if(sessionKey == null || secretKey == null)return null;
		StringBuilder strSb = new StringBuilder();

		strSb.append("SessionKey=" + sessionKey);
		strSb.append("&Operate=GET");
		strSb.append("&FileId=" + fileId);
		strSb.append("&Size=" + size);
		strSb.append("&TimeStamp=" + timestamp);
		strSb.append("&IsRedirect=" + isRedirect);
	
		if(faceData !=null){
			strSb.append("&FaceData=" + faceData);
		}
		
		String strToCal = strSb.toString();
		// Unlike familySignature, this text is signed with RequestSigner.hmacMd5 and is not
		// logged.
		String signature = RequestSigner.hmacMd5(strToCal,secretKey);
		return signature;		
	}
}
