/*
 * Computes the HMAC-MD5 of a text under a key and returns it as hex via MD5Util. The key is fitted
 * to a 64-byte block, XORed into inner and outer pads, and hashed twice.
 */
package com.cn21.ecloud.util2;

public class HmacUtil {
	// HMAC-MD5
	
	public static String hmac(String plainText, String key) {
		byte opad[] = new byte[64];
		byte ipad[] = new byte[64];

		int hashLen = 0;
		MD5Util md5 = new MD5Util();
		byte[] md5result = new byte[64];

		// 数据截取
		if (key.length() > 64) {
			// A key longer than 64 characters is first replaced by its MD5 digest, as HMAC does
			// for keys longer than the block.
			byte[] keyDigest = md5.digest(key.getBytes());
			hashLen = keyDigest.length;

			for (int i = 0; i < hashLen; i++) {
				md5result[i] = keyDigest[i];
			}
		} else {
			hashLen = key.length();
			byte[] sourceBytes = key.getBytes();
			for (int i = 0; i < sourceBytes.length; i++) {
				md5result[i] = sourceBytes[i];
			}
		}

		// Zero-fills the rest of the 64-byte block.
		for (int i = hashLen; i < 64; i++) {
			md5result[i] = 0;
		}

		for (int i = 0; i < 64; i++) {
			ipad[i] = (byte) (md5result[i] ^ 0x36);
			opad[i] = (byte) (md5result[i] ^ 0x5c);
		}
		
	    // Computes MD5(outer pad + MD5(inner pad + text)), with text encoded in the platform
	    // charset.
	    return md5.toHexString(md5.digest(concat(opad,md5.digest(concat(ipad,plainText.getBytes())))));
	}	
	
	private static byte[] concat(byte[] a, byte[] b) {
		byte[] result = new byte[a.length + b.length];
		for (int i = 0; i < a.length; i++) {
			result[i] = a[i];
		}
		for (int i = 0; i < b.length; i++) {
			result[a.length+i] = b[i];
		}
		return result;
	}
}
