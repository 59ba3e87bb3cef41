/*
 * Wraps android.util.Log with a shared tag prefix and one global switch that every call checks.
 * The two-argument forms add the caller's tag to the prefix, so error("JumpUtil", m) logs under
 * "BaseLibrary_Message  JumpUtil". The i and d methods only forward to info and debug.
 */
package com.smarthome.common.util;

import android.util.Log;

public class Logger {
    private static String TAG = "BaseLibrary_Message  ";
    /**
     * Public and mutable; setting it to false silences every method at once.
     */
    public static boolean enabled = true;

    public static void debug(String message) {
        if (Logger.enabled) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (Logger.enabled) {
            Log.i(TAG, message);
        }
    }

    public static void error(String message) {
        if (Logger.enabled) {
            Log.e(TAG, message);
        }
    }


    public static void i(String message) {
        info(message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void d(String message) {
        debug(message);
    }

    public static void debug(String tag, String message) {
        if (Logger.enabled) {
            Log.d(TAG + tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (Logger.enabled) {
            Log.i(TAG + tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (Logger.enabled) {
            Log.e(TAG + tag, message);
        }
    }
}
