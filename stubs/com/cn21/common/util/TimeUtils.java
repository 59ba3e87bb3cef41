/*
 * Stand-in for the maker's com.cn21.common.util.TimeUtils (com.cn21.common.utils.TimeUtil extends
 * it): the current time as text, for logs.
 */
package com.cn21.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
