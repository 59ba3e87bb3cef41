/*
 * Implements XXTEA over whole byte arrays. encrypt packs the bytes into little-endian ints,
 * appends the original length as an extra word, runs the rounds with a 16-byte key and returns
 * every word as bytes. decrypt reverses this and uses the trailing word to trim the result. The
 * string helpers encode text and keys as UTF-8 and wrap the bytes in Base64. Encrypted output is a
 * multiple of 4 bytes and is 4 to 7 bytes longer than its input.
 */
package com.cn21.phoenix.utils;

import java.io.UnsupportedEncodingException;

/**
 * XXTEA encryption helpers.
 */
public final class XxteaCipher {
	private final static int DELTA = 0x9e3779b9;

	private static byte[] padKey(byte[] key) {
		byte[] padded;
		// A key shorter than 16 bytes is zero-padded, and a longer one is cut to its first 16
		// bytes.
		if (key.length == 16) {
			padded = key;
		} else {
			padded = new byte[16];
			if (key.length < 16)
				System.arraycopy(key, 0, padded, 0,
						key.length);
			else
				System.arraycopy(key, 0, padded, 0, 16);
		}
		return padded;
	}

	public static final byte[] encryptToBytes(String text,
			String key) {
		byte[] result = null;
		try {
			result = encrypt(text.getBytes("UTF-8"),
					key.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	public static final String encryptToBase64(String text,
			String key) {
		String encoded = null;
		byte[] result = encryptToBytes(text, key);
		if (result != null)
			encoded = Base64Codec.encode(result);
		return encoded;
	}

	public static final byte[] decryptFromBase64(String text,
			String key) {
		// Returns null when the decrypted length word is out of range, as happens with the wrong
		// key.
		return decryptBytes(Base64Codec.decode(text), key);
	}

	/**
	 * XXTEA mixing function.
	 */
	private static int mix(int sum, int y, int z, int p, int e, int[] k) {
		// The key word is chosen from the low two bits of p XOR e, so it varies by position and
		// round.
		return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ (sum ^ y)
				+ (k[p & 3 ^ e] ^ z);
	}

	public static final byte[] decryptBytes(byte[] data,
			String key) {
		byte[] result = null;
		try {
			result = decrypt(data,
					key.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	/**
	 * Converts little-endian ints to bytes. With includeLength the last int
	 * holds the byte length, and null is returned if it is out of range.
	 */
	private static byte[] intsToBytes(int[] values,
			boolean includeLength) {
		int byteCount = values.length << 2;
		int length;
		if (includeLength) {
			length = values[(values.length - 1)];
			int maxLength = byteCount - 4;
			// Example: 12 encrypted bytes give 3 ints, so maxLength is 8. The stored length must
			// be 5 to 8, since packing adds at most 3 padding bytes; any other value returns null.
			if ((length < maxLength - 3) || (length > maxLength))
				return null;
		} else {
			length = byteCount;
		}
		byte[] result = new byte[length];
		for (int index = 0; index < length; index++)
			result[index] = ((byte) (values[(index >>> 2)] >>> ((index & 0x3) << 3)));
		return result;
	}

	/**
	 * Converts bytes to little-endian ints, appending the byte length when
	 * includeLength is set.
	 */
	private static int[] bytesToInts(byte[] data,
			boolean includeLength) {
		int intCount;
		// Rounds up, so 5 bytes need 2 ints and the upper 3 bytes of the second int stay zero.
		if ((data.length & 0x3) == 0)
			intCount = data.length >>> 2;
		else
			intCount = (data.length >>> 2) + 1;
		int[] result;
		if (includeLength) {
			result = new int[intCount + 1];
			// The length goes into the extra word after the data, and intsToBytes reads it back on
			// decrypt.
			result[intCount] = data.length;
		} else {
			result = new int[intCount];
		}
		int length = data.length;
		for (int index = 0; index < length; index++)
			result[(index >>> 2)] |= (0xFF & data[index]) << ((index & 0x3) << 3);
		return result;
	}

	/**
	 * Encrypts v in place with key k.
	 */
	private static int[] xxteaEncode(int[] v, int[] k) {
		int n = v.length - 1;
		// Arrays of fewer than two words are returned unchanged.
		if (n < 1)
			return v;
		int p, y;
		// Round count falls as the array grows: 2 words give 32 rounds and 14 words give 9.
		int rounds = 6 + 52 / (n + 1);
		int z = v[n];
		int sum = 0;
		while (rounds-- > 0) {
			sum += DELTA;
			int e = sum >>> 2 & 3;
			for (p = 0; p < n; p++) {
				y = v[p + 1];
				// Each word mixes in its already-updated left neighbour z and its not-yet-updated
				// right neighbour y. The step after the loop wraps around to use v[0].
				z = v[p] += mix(sum, y, z, p, e, k);
			}
			y = v[0];
			z = v[n] += mix(sum, y, z, p, e, k);
		}
		return v;
	}

	/**
	 * Decrypts v in place with key k.
	 */
	private static int[] xxteaDecode(int[] v, int[] k) {
		int n = v.length - 1;
		if (n < 1)
			return v;
		int p;
		int rounds = 6 + 52 / (n + 1);
		// sum starts where encryption ended and drops by DELTA each round. Because int overflow
		// wraps the same way in both directions, it reaches 0 after exactly rounds passes.
		int sum = rounds * DELTA;
		int y = v[0];
		int z = v[n];
		do {
			int e = sum >>> 2 & 3;
			// Walks from the last word down to the first, the reverse of encode, and leaves p at 0
			// for the wrap-around step.
			for (p = n; p > 0; p--) {
				z = v[(p - 1)];
				y = v[p] -= mix(sum, y, z, p, e, k);
			}
			z = v[n];
			y = v[0] -= mix(sum, y, z, p, e, k);
			sum -= DELTA;
		} while (sum != 0);
		return v;
	}

	/**
	 * Encrypts data with the given key.
	 */
	public static final byte[] encrypt(byte[] data,
			byte[] key) {
		// Empty input comes back as is, with no padding and no length word.
		if (data.length == 0)
			return data;
		int[] values = bytesToInts(data, true);
		int[] keyInts = bytesToInts(padKey(key), false);
		values = xxteaEncode(values, keyInts);
		return intsToBytes(values, false);
	}

	/**
	 * Decrypts data with the given key.
	 */
	public static final byte[] decrypt(byte[] data,
			byte[] key) {
		if (data.length == 0)
			return data;
		// No length word is added here, because the encrypted words already carry it.
		int[] values = bytesToInts(data, false);
		int[] keyInts = bytesToInts(padKey(key), false);
		values = xxteaDecode(values, keyInts);
		return intsToBytes(values, true);
	}
}
