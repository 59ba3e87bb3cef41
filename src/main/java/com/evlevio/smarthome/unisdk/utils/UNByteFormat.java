/*
 * Converts between hex strings and byte arrays: hexToBytes reads two characters per byte, and
 * toHex writes each byte as two upper-case digits from HEX.
 */
package com.evlevio.smarthome.unisdk.utils;

public class UNByteFormat {

    static public final char[] HEX =
            {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    static public byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        } else {
            char[] key = hex.toCharArray();
            // An odd-length string drops its last character, so "ABC" gives one byte.
            byte[] bytes = new byte[key.length / 2];
            for (int i = 0; i < bytes.length; i++) {
                int high = Character.digit(key[i * 2], 16);
                int low = Character.digit(key[i * 2 + 1], 16);
                int value = (high << 4) | low;
                // Maps 128..255 into the signed byte range, so "FF" gives 255 and then -1.
                if (value > 127)
                    value -= 256;
                bytes[i] = (byte) (value);
            }
            return bytes;
        }
    }

    static public String toHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0)
            return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes sign extension from the shift, so byte -1 gives "FF" instead of an
            // index of -1.
            builder.append(HEX[(bytes[i] >> 4) & 0x0F])
                    .append(HEX[bytes[i] & 0x0F]);
        }
        return builder.toString();
    }

}
