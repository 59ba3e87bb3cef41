/*
 * Turns bytes into lowercase hex, two digits per byte.
 */
package com.cn21.ecloud.smartphoto.netapi.util;

/**
 * Lowercase hex of bytes.
 */
public final class HexUtils {

	private HexUtils() {
	}

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The 0xf mask drops sign extension: byte -85 gives (b >> 4) & 0xf = 10 and b & 0xf =
			// 11, written "ab".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
