package com.cn21.ecloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The client key a login sends: a key made once per installation and kept in the app's
 * preferences, with the version of its format.
 */
public final class ClientKeyUtils {
	private static final String PREFS = "client_key";
	private static final String KEY_PSK = "psk";
	private static final String KEY_VERSION = "1";

	private ClientKeyUtils() {
	}

	public static String getVer(Context context) {
		return KEY_VERSION;
	}

	public static synchronized String getPsk(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String psk = prefs.getString(KEY_PSK, null);
		if (psk == null) {
			psk = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_PSK, psk).apply();
		}
		return psk;
	}
}
