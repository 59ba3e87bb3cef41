package com.cn21.ecloud.netapi.transport;

import com.cn21.ecloud.netapi.ApiConfig;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.client.HttpClient2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Stream reading, client set-up and the signatures of the personal-cloud requests.
 * <p>
 * A session-signed request carries the headers SessionKey, Date (RFC 1123, GMT) and Signature:
 * the lowercase hex HMAC-SHA1, keyed with the session secret, of
 * {@code SessionKey=<key>&Operate=<METHOD>&RequestURI=</path>&Date=<date>}. The path is the
 * request's path, starting with "/", without the query.
 */
public final class StreamUtils {

	private StreamUtils() {
	}

	public static String inputStream2String(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	public static void configureClient(HttpClient2 params, HttpClient client) {
		if (params == null || client == null) {
			return;
		}
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, params.getDefaultConnTimeout());
		HttpConnectionParams.setSoTimeout(httpParams, params.getDefaultRecvTimeout());
	}

	/** Adds the session headers; uri is an action name, a path or a whole URL. */
	public static void addSessionHeader(HttpRequest request, Session session, String uri) {
		if (session == null) {
			return;
		}
		String date = formatGmtDate(new Date());
		String operate = request.getRequestLine().getMethod();
		request.setHeader(ApiConfig.SESSION_KEY_NAME, session.getSessionKey());
		request.setHeader("Date", date);
		request.setHeader("Signature", getSessionSignature(session.getSessionKey(), session.getSessionSecret(), operate,
				toRequestPath(uri), date));
		if (session.geteAccessToken() != null) {
			request.setHeader(ApiConfig.ACCESS_TOKEN_NAME, session.geteAccessToken());
		}
	}

	public static void signRequest(HttpRequest request, Session session, String uri) {
		addSessionHeader(request, session, uri);
	}

	public static String getSessionSignature(String sessionKey, String sessionSecret, String operate, String path,
			String date) {
		return hmacSha1Hex(sessionSecret, "SessionKey=" + sessionKey + "&Operate=" + operate + "&RequestURI=" + path
				+ "&Date=" + date);
	}

	static String toRequestPath(String uri) {
		if (uri == null) {
			return "/";
		}
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			String path = URI.create(uri).getRawPath();
			return path == null || path.length() == 0 ? "/" : path;
		}
		int query = uri.indexOf('?');
		if (query >= 0) {
			uri = uri.substring(0, query);
		}
		return uri.startsWith("/") ? uri : "/" + uri;
	}

	/** Signature of the token exchange: the parameters in alphabetical order, keyed with the app secret. */
	public static String getSignature(String appId, String key, String clientType, String format, String version,
			String paras) {
		return hmacSha1Hex(key, "appId=" + appId + "&clientType=" + clientType + "&format=" + format + "&paras=" + paras
				+ "&version=" + version);
	}

	/** Signature of a LAN device request: client type and timestamp, keyed with the app key. */
	public static String getAppSignature(int clientType, long timestamp, String appKey) {
		return hmacSha1Hex(appKey, "clientType=" + clientType + "&timestamp=" + timestamp);
	}

	/** Signs a query string with the app key. */
	public static String sign(String content) {
		return hmacSha1Hex(ApiConfig.APP_KEY, content);
	}

	/** Signature of a preview image URL. */
	public static String buildSignature(long fileId, String size, long timeStamp) {
		return hmacSha1Hex(ApiConfig.APP_KEY, "fileId=" + fileId + "&size=" + size + "&timeStamp=" + timeStamp);
	}

	public static String formatDateTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	public static String formatGmtDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(date);
	}

	public static String hmacSha1Hex(String key, String content) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((key == null ? "" : key).getBytes("UTF-8"), "HmacSHA1"));
			byte[] raw = mac.doFinal(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : raw) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
