/*
 * Static helpers that find the device's first non-loopback IPv4 address, read a whole stream into
 * a URL-decoded string, and check or mask 11-digit phone numbers. The executor field is public and
 * is not set here.
 */
package com.cn21.ecloud.lan.sharefileclient.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;

public class NetUtils {
	public static ExecutorService executor = null;

	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// Returns the first IPv4 address in interface enumeration order; IPv6 addresses are
			// only logged. If there is no IPv4 address or a SocketException occurs, the result is
			// null.
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()) {
						if (ip instanceof Inet6Address) {
							Log.d("getLocalIpAddress",
									"inetAddress= "
											+ ip.getHostAddress().toString());
						} else if (ip instanceof Inet4Address) {
							Log.d("getLocalIpAddress",
									"inetAddress= "
											+ ip.getHostAddress().toString());
							return ip.getHostAddress().toString();
						} else {
							Log.d("getLocalIpAddress", "inetAddress= unknown");
						}
					}
				}
			}
		} catch (SocketException ex) {

		}
		return null;
	}

	public static String inputStream2String(InputStream in) throws IOException {
		String xmlStr = null;
		if (in != null) {
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[4096];
				int length = 0;
				// Reads in 4096-byte chunks until end of stream. in is left open for the caller to
				// close.
				while ((length = in.read(buffer)) != -1) {
					arrayOutputStream.write(buffer, 0, length);
				}
				// Bytes become text in the platform default charset, then percent escapes are
				// decoded as UTF-8 and '+' turns into a space. A null stream yields null.
				xmlStr = URLDecoder.decode(arrayOutputStream.toString(),
						"utf-8");
			} finally {
				arrayOutputStream.close();
			}
		}
		return xmlStr;
	}

	/**
	 * 隐藏手机号的中间4位 例如130****4444
	 */
	public static String maskPhoneNumber(String phone) {
		if (isPhoneNumber(phone)) {
			// Runs only on exactly 11 digits: "13012344444" becomes "130****4444". Anything else,
			// including null, comes back unchanged.
			return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		}
		return phone;
	}

	/***
	 * 判断是否为11位数字的手机号码
	 */
	public static boolean isPhoneNumber(String phone) {
		if (phone == null || phone.isEmpty()) {
			return false;
		}
		return phone.matches("^[0-9]{11}$");
	}

}
