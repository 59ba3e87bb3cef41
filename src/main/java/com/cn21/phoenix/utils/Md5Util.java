/*
 * Computes MD5 digests as 32-character lower-case hex strings, either from a string's bytes or by
 * streaming a file.
 */
package com.cn21.phoenix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{
	public static String md5(String s)
	{
		String md5Str = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset. A null s throws NullPointerException,
			// which is not caught.
			md5.update(s.getBytes());
			byte[] messageDigest = md5.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// %02x pads each byte to two unsigned digits, e.g. 10 gives "0a" and -1 gives
				// "ff".
				hexString.append(String.format("%02x", messageDigest[i]));
			}
			md5Str = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5Str;
	}
	
	public static String md5File(File file) {
		String value = null;
		FileInputStream in = null;
		try {
			StringBuffer cacheSb = new StringBuffer();
			MessageDigest digest = MessageDigest.getInstance("md5");
			in = new FileInputStream(file);
			byte[] cache = new byte[1024];
			int nRead = 0;
			// The file is read in 1 KB chunks, so it is never held in memory whole.
			while ((nRead = in.read(cache)) != -1) {
				digest.update(cache, 0, nRead);
			}

			byte[] md5Data = digest.digest();
			for (byte i : md5Data) {
				String md5Str = Integer.toHexString(i & 0xFF);
				if (md5Str.length() == 1) {
					cacheSb.append("0" + md5Str);
				} else {
					cacheSb.append(md5Str);
				}
			}
			value = cacheSb.toString();
		} catch (Exception e) {
			// Any failure, such as a missing file, returns null instead of a hash.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}


}
