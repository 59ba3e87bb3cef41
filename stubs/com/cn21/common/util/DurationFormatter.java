/*
 * Stand-in for the maker's DurationFormatter (com.cn21.common.util; the base.util, common.utils
 * and sdk.util ones extend it): a duration in ms as HH:mm:ss, and the current time for logs.
 */
package com.cn21.common.util;

import java.util.Locale;

public class DurationFormatter {
    public static String format(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String currentTime() {
        return TimeUtils.now();
    }

    public static String getTimeString() {
        return TimeUtils.now();
    }
}
