package com.selvenex.ipcam;

import android.util.Log;

/**
 * The SDK's log: every line goes through the callback the app sets (by default to the system
 * log), so the app can copy it elsewhere.
 */
public class MyLog {

    public static class LogCallback {
        public void onLog(int level, String tag, String msg) {
            Log.println(level, tag, msg);
        }
    }

    private static volatile LogCallback callback = new LogCallback();

    public static void setMyLogCallback(LogCallback logCallback) {
        callback = logCallback != null ? logCallback : new LogCallback();
    }

    public static void v(String tag, String msg) {
        callback.onLog(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        callback.onLog(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        callback.onLog(Log.INFO, tag, msg);
    }
}
