/*
 * Writes info messages under one fixed tag, prefixing each with its sub-tag as "subTag: message";
 * isEnabled() always returns true.
 */
package com.evlevio.iptv.log;

import android.util.Log;

public class IptvLog {
    private static String secondaryTag = "iptv_sdk_s";
    private static String tag = "iptv_sdk";

    private static boolean isEnabled() {
        return true;
    }

    public static void i(String subTag, String message) {
        if (isEnabled()) {
            Log.i(tag, subTag + ": " + message);
        }
    }
}
