package com.evlevio.smarthome.unisdk.utils.encrypt;

import android.util.Base64;

/** Base64 (no line breaks) of the SDK's request parameters and QR codes. */
public class UNBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
