package com.cn21.yj.app.util.crypto;

/**
 * Decodes the hidden key fragments that go with AppUtils.pickSecret. They are hidden in the app
 * and stay undecoded here: the calls fail.
 */
public class KeyCodec {

    public static String decode(String fragment) {
        throw new UnsupportedOperationException("hidden value: key fragment is not decoded");
    }

    public static String decodeSafe(String fragment) {
        return decode(fragment);
    }
}
