package com.evlevio.smarthome.unisdk.utils;

/**
 * The Wi-Fi QR code's encoding of "P:password;C:bindCode": each character is XORed with a digit
 * of the product code's ASCII codes and one of its reverse's.
 */
public class UNQRCodeUtils {

    /** The ASCII codes of the characters, written one after another ("AB" gives "6566"). */
    public static String stringToAscii(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) sb.append((int) c);
        return sb.toString();
    }

    /** The digits of a string as numbers. */
    public static int[] stringToInt(String digits) {
        int[] out = new int[digits.length()];
        for (int i = 0; i < out.length; i++) out[i] = Character.digit(digits.charAt(i), 10);
        return out;
    }

    public static char[] bitcode(char[] chars, int[] key, int[] newKey) {
        char[] out = new char[chars.length];
        for (int i = 0; i < chars.length; i++) {
            out[i] = (char) (chars[i] ^ key[i % key.length] ^ (newKey[i % newKey.length] << 4));
        }
        return out;
    }
}
