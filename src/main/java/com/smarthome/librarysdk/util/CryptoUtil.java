/*
 * Decrypts AES data whose ciphertext and key both arrive as Base64 text. Each string is decoded to
 * bytes, the key bytes are wrapped in a SecretKeySpec, and a Cipher obtained by the bare "AES"
 * name runs in decrypt mode.
 */
package com.smarthome.librarysdk.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public abstract class CryptoUtil {
    /**
     * 生成秘钥
     */
    private static Key buildKey(byte[] key) throws Exception {
        return new SecretKeySpec(key, "AES");
    }

    /**
     * 解密
     */
    private static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        Key k = buildKey(key);
        Cipher cipher = Cipher.getInstance("AES");
        // Cipher.init throws if the decoded key is not 16, 24 or 32 bytes long, and every
        // exception propagates to the caller.
        cipher.init(Cipher.DECRYPT_MODE, k);
        return cipher.doFinal(data);
    }


    /**
     * 使用 AES 解密 base64 编码的数据，key 也为 base64 编码
     */
    public static byte[] decryptAes(String data, String key) throws Exception {
        byte[] resultByte = Base64.decodeBase64(data.getBytes("UTF-8"));
        return decrypt(resultByte, decodeBase64(key));
    }




    /**
     * base64 解码
     */
    private static byte[] decodeBase64(String data) throws Exception {
        return Base64.decodeBase64(data.getBytes("UTF-8"));
    }

}
