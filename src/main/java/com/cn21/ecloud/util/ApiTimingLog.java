package com.cn21.ecloud.util;

import com.cn21.common.log.Logger;

/**
 * Logs how long an API call took and whether it succeeded.
 */
public class ApiTimingLog {
	private static final String TAG = "ApiTimingLog";

	public static void record(String api, boolean success, long useTime) {
		Logger.d(TAG, api + (success ? " succeeded in " : " failed after ") + useTime + "ms");
	}
}
