/*
 * Decrypts data that was encrypted with an RSA private key, using a Base64-encoded X.509 public
 * key with PKCS#1 padding. It splits the input into 128-byte ciphertext blocks, decrypts each
 * block separately and concatenates the plaintexts.
 */
package com.cn21.phoenix.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaDecryptor {

	public static byte[] decryptWithPublicKey(byte[] data,
			String publicKey) throws IOException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] keyBytes = Base64Codec.decode(publicKey);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
				keyBytes);
		PublicKey key = KeyFactory.getInstance("RSA")
				.generatePublic(keySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		int offset = 0;
		int length = data.length;
		int blockIndex = 0;
		// A ciphertext block is as long as the key modulus, so 128 matches a 1024-bit key.
		int blockSize = 128;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Decrypt in blocks of 128 bytes
		while (true) {
			int remaining = length - offset;
			if (remaining <= 0)
				break;
			// Example: 300 bytes are decrypted as 128 bytes at offset 0, 128 bytes at offset 128,
			// and the final 44 bytes at offset 256.
			if (length - offset > 128) {
				byte[] chunk = cipher.doFinal(data, offset,
						blockSize);
				out.write(chunk, 0,
						chunk.length);
			} else {
				byte[] chunk = cipher.doFinal(data, offset, length
						- offset);
				out.write(chunk, 0,
						chunk.length);
			}
			blockIndex++;
			// The offset is recomputed from blockIndex each pass, not accumulated from the chunk
			// length.
			offset = 128 * blockIndex;
		}
		// Empty input skips the loop and yields an empty array.
		byte[] result = out.toByteArray();
		out.close();
		return result;
	}

}
