/*
 * Static logging front end: while the shared enabled flag is true, each message goes to the native
 * client's log writer as "tag: msg". Error and warning levels also write to Android's Log first,
 * while debug, info and verbose go only to the native log. If the native library is not loaded,
 * the UnsatisfiedLinkError is caught and reported through Log.e, so early calls do not crash.
 */
package com.evlevio.smarthome.viewer.business;

import android.util.Log;

import com.evlevio.smarthome.viewer.business.impl.NativeClient;

@SuppressWarnings("unused")
public class ZJLog {

	/**
	 * Starts true; ZJViewer.setDebugMode sets it, and while false every method returns without
	 * writing anywhere.
	 */
	private static boolean enabled = true;

	public static void d(String tag, String msg) {
		try {
			if (enabled) {
				NativeClient.writeLog(tag + ": " + msg);
			}
		} catch (UnsatisfiedLinkError e) {
			Log.e(tag, "error: " + e.toString());
		}
	}

	public static void e(String tag, String msg) {
		try {
			if (enabled) {
				Log.e(tag, msg);
				NativeClient.writeLog(tag + ": " + msg);
			}
		} catch (UnsatisfiedLinkError e) {
			Log.e(tag, "error: " + e.toString());
		}
	}

	public static void enableLog(boolean enable) {
		enabled = enable;
	}

	public static void i(String tag, String msg) {
		try {
			if (enabled) {
				NativeClient.writeLog(tag + ": " + msg);
			}
		} catch (UnsatisfiedLinkError e) {
			Log.e(tag, "error: " + e.toString());
		}
	}

	public static void v(String tag, String msg) {
		try {
			if (enabled) {
				NativeClient.writeLog(tag + ": " + msg);
			}
		} catch (UnsatisfiedLinkError e) {
			Log.e(tag, "error: " + e.toString());
		}
	}

	public static void w(String tag, String msg) {
		try {
			if (enabled) {
				Log.w(tag, msg);
				NativeClient.writeLog(tag + ": " + msg);
			}
		} catch (UnsatisfiedLinkError e) {
			Log.e(tag, "error: " + e.toString());
		}
	}

}
