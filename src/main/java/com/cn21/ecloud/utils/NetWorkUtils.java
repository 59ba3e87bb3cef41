package com.cn21.ecloud.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.cn21.ecloud.util2.Analytics;

/**
 * Network facts the screens and the login send.
 */
public final class NetWorkUtils {

	private NetWorkUtils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		return Analytics.isNetworkAvailable(context);
	}

	/** The type name of the active network ("WIFI", "MOBILE", "ETHERNET"), or "" without one. */
	public static String getConnNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public static String getSimOperatorName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null ? "" : tm.getSimOperatorName();
	}
}
