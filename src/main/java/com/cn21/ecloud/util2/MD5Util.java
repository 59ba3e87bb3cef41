/*
 * Computes MD5 digests of byte arrays and renders bytes as lowercase hex, two digits per byte.
 */
package com.cn21.ecloud.util2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests and their hex form.
 */
public class MD5Util {

    public byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Splits each byte into nibbles, and the masks drop sign-extended bits: byte 0xAB
            // (-85) gives 'a' and then 'b'.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
