/*
 * Thin static wrappers over Android SharedPreferences in private mode. Each put uses apply(), so
 * the write is asynchronous and a read made straight afterwards through the same preferences
 * object already sees it. The int pair uses a separate file named "unisdk_zj" plus key and stores
 * the value under token. All other methods share the single "unisdk_zj" file and use key directly.
 */
package com.evlevio.smarthome.unisdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class UNSharedPrefUtil {
    public static final String SHARED_PREF_NAM = "unisdk_zj";


    /**
     * The file name is SHARED_PREF_NAM concatenated with key, and token is the entry inside it. A
     * missing entry returns 0, so a stored 0 cannot be told apart from "absent".
     */
    public static int geInt(Context context, String key, String token) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAM + key,
                Context.MODE_PRIVATE);
        return preferences.getInt(token, 0);
    }

    public static void putInt(Context context, String key, String token, int value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAM + key,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(token, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAM,
                Context.MODE_PRIVATE);
        // A missing key returns false.
        return preferences.getBoolean(key, false);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAM,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAM,
                Context.MODE_PRIVATE);
        // A missing key returns 0.
        return preferences.getLong(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean result) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAM,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, result);
        editor.apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAM,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAM,
                Context.MODE_PRIVATE);
        // A missing key returns null, and SEQIDUPDATE handles both null and empty through
        // TextUtils.isEmpty.
        return preferences.getString(key, null);
    }
}
