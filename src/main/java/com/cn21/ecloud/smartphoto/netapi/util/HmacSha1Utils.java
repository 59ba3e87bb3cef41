package com.cn21.ecloud.smartphoto.netapi.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1Utils {
	/**
	 * Returns the HMAC-SHA1 of msg as hex. An unsupported charset gives an empty string rather
	 * than an exception.
	 */
	public static String hmacsha1(String msg, String key, String charset) {
		String hash = "";
		try {
			byte[] bytes = hmacsha1(msg.getBytes(charset), key.getBytes(charset));
			hash = HexUtils.toHex(bytes);
		} catch (UnsupportedEncodingException ex) {
		}
		return hash;
	}

	/**
	 * @return 返回原二进制数据
	 */
	public static byte[] hmacsha1(byte[] data, byte[] key) {
		// If HmacSHA1 is unavailable or the key is rejected, the result is an empty array, not an
		// exception.
		byte[] rawHMAC = new byte[0];
		try {

			// Create an hmac_sha1 key from the raw key bytes
			SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");

			// Get an hmac_sha1 Mac instance and initialize with the signing
			// key
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);

			// Compute the hmac on input data bytes
			rawHMAC = mac.doFinal(data);

		} catch (NoSuchAlgorithmException e) {
		} catch (InvalidKeyException e) {
		}
		return rawHMAC;
	}

}
