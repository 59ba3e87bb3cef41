/*
 * Parses a date string with a SimpleDateFormat pattern the caller gives, returning either a Date
 * or epoch milliseconds; parse errors are logged and swallowed.
 */
package com.smarthome.librarysdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateParseUtil {

    /**
     * @return 解析失败时返回 0
     */
    public static long parseTime(String date, String format) {
        Date date1 = parseDate(date, format);
        long reVerse = 0;
        if (date1 == null) {
            // 0 is also the epoch instant, so a caller cannot tell a failure from a date that
            // parses to exactly that moment.
            reVerse = 0;
        } else {
            reVerse = DateParseUtil.toMillis(date1);
        }
        return reVerse;
    }


    /**
     * @return 解析失败时返回 null
     */
    public static Date parseDate(String date, String format) {
        // A fresh formatter in the default locale and time zone is built on each call; a null date
        // string throws NullPointerException, which the ParseException handler does not catch.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date1 = null;
        try {
            date1 = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

}
