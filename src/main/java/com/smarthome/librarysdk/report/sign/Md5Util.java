/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters, two per digest byte.
 */
package com.smarthome.librarysdk.report.sign;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    public static final String md5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(content.getBytes());
            byte[] bytes = digest.digest();
            char[] chars = new char[bytes.length << 1];
            char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            int k = 0;
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                // The byte is sign-extended to int, so the shifted value is masked to keep only
                // the high four bits; e.g. byte 0xab (-85) yields 'a' here and 'b' on the next
                // line.
                chars[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                chars[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

}
