/*
 * AES-CBC helpers plus a letter-based byte codec. The key and IV strings are turned into bytes,
 * with the default charset except for ASCII in the three-argument decrypt. The cipher
 * transformation is passed in by the caller, or fixed to NoPadding or PKCS5Padding in the
 * dedicated methods. Ciphertext is exchanged as hex, as raw bytes or as Base64, depending on the
 * method. The methods signal failure in different ways: null for bad arguments, and "" or a thrown
 * exception for cipher errors.
 */
package com.evlevio.smarthome.unisdk.utils.encrypt;

import com.evlevio.smarthome.unisdk.utils.UNByteFormat;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UNAES {
    public static String vector = "";
    public static String AES5PADDING = "AES/CBC/PKCS5Padding";
    public static String AES7PADDING = "AES/CBC/PKCS7Padding";


    /**
     * 解密
     *
     * @param content
     * @param key
     * @param iv
     * @return String
     */
    public static String decrypt(String content, String key, String iv, String encryptType) {
        if (null == content || null == key || null == iv)
            return null;
        try {
            // 密钥
            byte[] raw = key.getBytes();
            // 构造AES密钥
            SecretKeySpec skey = new SecretKeySpec(raw, "AES");
            // 向量对象
            IvParameterSpec ivSpec = null;
            ivSpec = new IvParameterSpec(iv.getBytes());
            Cipher cipher = Cipher.getInstance(encryptType);
            cipher.init(Cipher.DECRYPT_MODE, skey, ivSpec);
            // 解密
            byte[] original = cipher.doFinal(UNByteFormat.hexToBytes(content));
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Each byte becomes two letters 'a' to 'p', high nibble first, so 0x3C becomes "dm" ('a'+3,
     * 'a'+12).
     */
    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ('a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ('a')));
        }
        return strBuf.toString();
    }

    /**
     * This is the inverse of encodeBytes: "dm" gives (3<<4) + 12 = 60 = 0x3C. An odd-length string
     * throws at charAt(i + 1).
     */
    public static byte[] decodeBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {
            char c = str.charAt(i);
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            c = str.charAt(i + 1);
            bytes[i / 2] += (c - 'a');
        }
        return bytes;
    }

    // 加密
    public static String encrypt(String content, String key, String iv, String encryptType) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException,
            IllegalBlockSizeException,
            BadPaddingException {
        if (key == null) {
            return null;
        }
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance(encryptType);
        IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv1);
        byte[] encrypted = cipher.doFinal(content.getBytes());
        return UNByteFormat.toHex(encrypted).toLowerCase();

    }

    public static byte[] encryptNoPadding(String content, String key, String iv) throws
            NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException,
            IllegalBlockSizeException,
            BadPaddingException {
        if (key == null) {
            return null;
        }
        // 判断Key是否为16位
        if (key.length() != 16) {
            return null;
        }
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        IvParameterSpec iv1 = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv1);
        byte[] newBytes;
        byte[] contentBytes = content.getBytes();
        // success is 16 minus a remainder in 0..15, so it ranges from 1 to 16 and the zero padding
        // branch is the one taken. For example, 20 bytes get 12 zeros (32 bytes in total), and 32
        // bytes get a whole extra zero block (48 bytes).
        int success = 16 - contentBytes.length % 16;
        if (success > 0) {
            newBytes = new byte[contentBytes.length + success];

            for (int i = 0; i < contentBytes.length; i++) {
                newBytes[i] = contentBytes[i];
            }
            for (int i = contentBytes.length; i < newBytes.length; i++) {
                newBytes[i] = 0;
            }
        } else {
            newBytes = content.getBytes();
        }

        byte[] encrypted = cipher.doFinal(newBytes);
        return encrypted;

    }

    // 解密
    public static String decrypt(String content, String key, String iv) {
        if (null == content || null == key || null == iv) {
            return null;
        }
        String sReturnString = "";

        // 判断Key是否正确
        if (key.length() != 16) {
            return null;
        }
        try {
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv1 = null;
            iv1 = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv1);
            // 先用base64解密
            byte[] encrypted1 = UNBase64.decode(content);

            byte[] original = cipher.doFinal(encrypted1);
            sReturnString = new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sReturnString;
    }
}
