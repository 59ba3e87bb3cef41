package com.evlevio.smarthome.unisdk.utils;

import android.util.Log;

import com.evlevio.smarthome.unisdk.UNSDKApi;

/** The SDK's log, tagged "unisdk"; debug lines only in debug mode. */
public class UNLogUtils {
    private static final String TAG = "unisdk";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (UNSDKApi.getInstance().debugMode) Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
