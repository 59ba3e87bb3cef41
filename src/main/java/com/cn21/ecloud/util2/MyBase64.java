package com.cn21.ecloud.util2;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 of bytes (the token code of a launch intent, the saved password).
 */
public class MyBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) throws UnsupportedEncodingException {
        return Base64.decode(text.getBytes("US-ASCII"), Base64.DEFAULT);
    }
}
