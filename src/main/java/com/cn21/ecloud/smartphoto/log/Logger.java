package com.cn21.ecloud.smartphoto.log;

import android.util.Log;

/**
 * The smart-photo module's log: debug lines only in debug mode, warnings and errors always.
 * write2File keeps the request traces in the platform log under the same tag.
 */
public final class Logger {
	private static boolean sDebug;

	private Logger() {
	}

	public static void setInDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static void d(String tag, String msg) {
		if (sDebug) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void write2File(String tag, String msg) {
		if (sDebug) {
			Log.i(tag, msg);
		}
	}
}
