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
		cipher.init(2, key);
		int i = 0;
		int j = data.length;
		int k = 0;
		int m = 128;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Decrypt in blocks of 128 bytes
		while (true) {
			int n = j - i;
			if (n <= 0)
				break;
			if (j - i > 128) {
				byte[] chunk = cipher.doFinal(data, i,
						m);
				out.write(chunk, 0,
						chunk.length);
			} else {
				byte[] chunk = cipher.doFinal(data, i, j
						- i);
				out.write(chunk, 0,
						chunk.length);
			}
			k++;
			i = 128 * k;
		}
		byte[] result = out.toByteArray();
		out.close();
		return result;
	}

}
