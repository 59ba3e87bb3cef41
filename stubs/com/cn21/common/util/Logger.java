/*
 * Stand-in for the maker's common library logger (com.cn21.common.util.Logger), which no registry
 * serves. The Loggers, DLogs and LogUtils of the other packages extend this class.
 */
package com.cn21.common.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    private static final String TAG = "cn21";
    /** write2File without a file name appends here. */
    private static final String DEFAULT_FILE = "cn21_log.txt";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        Log.d(tag, String.format(Locale.getDefault(), format, args));
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void logException(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void write2File(String tag, String msg) {
        write2File(tag, msg, DEFAULT_FILE);
    }

    /**
     * Appends "time tag: msg" to the named file in the log folder (under java.io.tmpdir, which is
     * the app's cache folder on a device).
     */
    public static synchronized void write2File(String tag, String msg, String fileName) {
        Log.d(tag, String.valueOf(msg));
        File dir = new File(System.getProperty("java.io.tmpdir"), "cn21log");
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        Writer w = null;
        try {
            w = new FileWriter(new File(dir, fileName), true);
            w.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "write2File " + fileName, e);
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
