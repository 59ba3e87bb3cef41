package com.cn21.ecloud.utils;

import com.cn21.ued.apm.util.UEDAgent;

/**
 * Ties the experience reports to the logged-in user.
 */
public final class UserTracker {

	private UserTracker() {
	}

	public static void setUserId(String userId) {
		UEDAgent.setUserId(userId);
	}
}
