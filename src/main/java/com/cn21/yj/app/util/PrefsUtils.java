/*
 * Reads and writes single values in private SharedPreferences files: strings and booleans go in
 * the file "family_cloud_yj", ints in a file named by that prefix plus appendKey. Each put uses
 * commit, which writes synchronously, so the value is persisted when the call returns.
 */
package com.cn21.yj.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtils {

    public static void putString(Context context, String name, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("family_cloud_yj", Context.MODE_PRIVATE).edit();
        editor.putString(name, value);
        editor.commit();
    }

    /**
     * Returns null when name was never stored; for a missing key getBoolean gives false and geInt
     * gives 0.
     */
    public static String getString(Context context, String name) {
        return context.getSharedPreferences("family_cloud_yj", Context.MODE_PRIVATE).getString(name, null);
    }

    public static void putBoolean(Context context, String name, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("family_cloud_yj", Context.MODE_PRIVATE).edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String name) {
        return context.getSharedPreferences("family_cloud_yj", Context.MODE_PRIVATE).getBoolean(name, false);
    }

    /**
     * Example: appendKey "_cam" with key "volume" writes to the file "family_cloud_yj_cam", so
     * geInt must be given the same appendKey to read it back.
     */
    public static void putInt(Context context, String appendKey, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("family_cloud_yj" + appendKey, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int geInt(Context context, String appendKey, String name) {
        return context.getSharedPreferences("family_cloud_yj" + appendKey, Context.MODE_PRIVATE).getInt(name, 0);
    }
}
