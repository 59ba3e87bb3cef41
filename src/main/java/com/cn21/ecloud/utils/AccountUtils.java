package com.cn21.ecloud.utils;

import com.cn21.ecloud.util2.Analytics;

/**
 * Account helpers of the login flows.
 */
public final class AccountUtils {

	private AccountUtils() {
	}

	/** The login name as the app keeps it: without its mail suffix. */
	public static String normalizeLoginName(String loginName) {
		return Analytics.removeAccountSuffix(loginName);
	}

	/** Reports how the exchange of a token for a session went; errCode 0 is success. */
	public static void reportTokenToSession(boolean isBackground, long duration, int errCode, String errMsg) {
		Analytics.reportLoginFamilyMerge(errCode == 0, duration, errCode, (isBackground ? "background " : "") + (errMsg == null ? "" : errMsg));
	}
}
