/*
 * Computes HMAC-SHA1 or HMAC-SHA256 of a string under a string key and returns the digest as
 * uppercase hex. The text and key bytes come from the platform default charset and pass through
 * UNByteFormat's hex conversion before the Mac is keyed. Any failure is printed and yields "".
 */
package com.evlevio.smarthome.unisdk.utils.encrypt;

import com.evlevio.smarthome.unisdk.utils.UNByteFormat;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class UNHmacSHATool {
    /**
     * Each byte becomes two hex digits, with a leading zero added when needed (0x0A gives "0A"),
     * and the whole result is uppercased. A null array gives "".
     */
    public static String byte2hex(byte[] b) {  //二行制转字符串
        StringBuilder hs = new StringBuilder();
        String stmp;
        for (int n = 0; b != null && n < b.length; n++) {
            stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1) {
                hs.append('0');
            }
            hs.append(stmp);
        }
        return hs.toString().toUpperCase();
    }

    /**
     * 加密字符串
     *
     * @param encryptText
     * @param encryptKey
     * @return
     */
    public static String encodeHmacSHA1(String encryptText,
                                        String encryptKey) {
        String result = "";
        try {

            byte[] txt = UNByteFormat.hexToBytes(UNByteFormat.toHex(encryptText.getBytes()));

            //获得密钥的字节数组
            byte[] key = UNByteFormat.hexToBytes(UNByteFormat.toHex(encryptKey.getBytes()));

            //还原密钥
            SecretKey secretKey = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());

            //初始化mac
            mac.init(secretKey);
            byte[] digest = mac.doFinal(txt);

            result = byte2hex(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This is the same flow as encodeHmacSHA1 with HmacSHA256, giving 64 hex characters on
     * success. UNParamsUtils lowercases the result for the request signature.
     */
    public static String encodeHmacSHA256(String encryptText,
                                          String encryptKey) {
        String result = "";
        try {
            byte[] txt = UNByteFormat.hexToBytes(UNByteFormat.toHex(encryptText.getBytes()));
            //获得密钥的字节数组
            byte[] key = UNByteFormat.hexToBytes(UNByteFormat.toHex(encryptKey.getBytes()));

            //还原密钥
            SecretKey secretKey = new SecretKeySpec(key, "HmacSHA256");
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());

            //初始化mac
            mac.init(secretKey);
            byte[] digest = mac.doFinal(txt);

            result = byte2hex(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
