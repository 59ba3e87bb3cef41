/*
 * Checks a file against a checksum. The hex text xchk is turned into bytes and passed with
 * HttpHelper.getPublicKey to RsaDecryptor.decryptWithPublicKey. The result, read as a string, must
 * equal Md5Util.md5File of the file.
 */
package com.cn21.phoenix.utils;

import android.text.TextUtils;

import com.cn21.phoenix.download.HttpHelper;

import java.io.File;

public class Md5Verifier
{
	private static final String TAG = Md5Verifier.class.getSimpleName();

	public static boolean verifyMd5(File file, String xchk) {
		boolean md5Vertified = false;
		// An empty or null xchk fails at once.
		if (TextUtils.isEmpty(xchk)) {
			Logger.error(TAG, "xchk is empty ");
		} else {
			try {
				String patchFileMd5 = Md5Util.md5File(file);

				String strResHex = xchk;
				String strPublicKey = HttpHelper.getPublicKey();
				byte[] strRcvContentBytes = RsaDecryptor.decryptWithPublicKey(hexToBytes(strResHex), strPublicKey);
				// The result is compared case-sensitively with the lower-case hex from md5File.
				String expectedMd5 = new String(strRcvContentBytes);

				if (patchFileMd5.equals(expectedMd5)) {
					md5Vertified = true;
					Logger.info(TAG, "MD5 校验成功 ");
				} else {
					Logger.warn(TAG, "MD5 校验失败! patchFileMd5=" + patchFileMd5 + ", expected=" + expectedMd5);
				}
			} catch (Exception e) {
				// Any exception, including a null md5File result, leaves the answer false.
				e.printStackTrace();
				Logger.error(TAG, "checkPatchFileByMD5 Exception: " + ((null == e) ? "null" : e.getMessage()));
			}
		}
		
		return md5Vertified;
	}
	
	// Decodes an upper-case hex string into bytes
	private static byte[] hexToBytes(String hexString) {
		// An odd-length string drops its last character. For example, "4F" gives (4 << 4) | 15 =
		// 79.
		int len = (hexString.length() / 2);
		byte[] result = new byte[len];
		char[] achar = hexString.toCharArray();
		for(int i = 0;i < len;i++) {
			int pos = i * 2;
			result[i] = (byte) (hexCharToByte(achar[pos]) << 4 | hexCharToByte(achar[pos + 1]));
		}
		return result;
	}
	
	private static byte hexCharToByte(char c) {
		return (byte)"0123456789ABCDEF".indexOf(c);
	}
	
	
}
