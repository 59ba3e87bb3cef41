package com.cn21.ecloud.util2;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of UTF-8 text (the saved access token and password, the signing key of the manifest).
 */
public class Base64Util {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT), UTF8);
    }

    public static String decodeBase64(String base64) {
        return decode(base64);
    }
}
