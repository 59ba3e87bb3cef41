/*
 * Turns bytes into lowercase hex, two digits per byte, with null giving "".
 */
package com.cn21.ecloud.util2;

/**
 * Hex encoding of the token requests' payloads.
 */
public final class codec {

	private codec() {
	}

	public static String toHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Byte 0x0f gives "0f": high nibble 0, low nibble 15.
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
