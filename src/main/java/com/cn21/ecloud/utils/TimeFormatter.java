package com.cn21.ecloud.utils;

import java.util.Locale;

/**
 * Play positions as the players show them.
 */
public final class TimeFormatter {

	private TimeFormatter() {
	}

	/** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
	public static String formatTime(long millis) {
		long seconds = Math.max(0, millis) / 1000;
		long hours = seconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
