/*
 * Formats an epoch-millisecond time with the caller's SimpleDateFormat pattern in the device
 * locale.
 */
package com.cn21.ecloud.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting of the file lists.
 */
public final class TimeUtils {

	private TimeUtils() {
	}

	public static String dateFormat(long time, String pattern) {
		// Each call builds its own formatter, so calls on different threads share no
		// SimpleDateFormat.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}
}
