/*
 * Converts between text and epoch milliseconds in the device's default time zone, compares two
 * dates of the same kind, and numbers week days starting from Monday. getFormatter picks the
 * pattern for both isBefore and formatDate, so the two accept the same type names.
 */
package com.smarthome.librarysdk.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    @SuppressLint("SimpleDateFormat")
    public static long parseToMillis(String date) {
        long millis = 0;
        if (!TextUtils.isEmpty(date)) {
            // Removing -, :, space and T turns forms such as yyyy-MM-dd HH:mm or
            // yyyy-MM-ddTHH:mm:ss into plain digits: 12 without seconds, 14 with them.
            date = date.replaceAll("-", "");
            date = date.replaceAll(":", "");
            date = date.replaceAll(" ", "");
            date = date.replaceAll("T", "");
            SimpleDateFormat formatter = null;
            try {
                if (date.length() == 12) {
                    formatter = new SimpleDateFormat("yyyyMMddHHmm");
                } else {
                    formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                }
                Date dateSource = formatter.parse(date);
                millis = dateSource.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            System.out.println(millis);
        }
        return millis;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatMillis(long millis) {
        String date = "";

        String time = "" + millis;
        if (!TextUtils.isEmpty(time)) {

            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = formatter.format((new Date(millis)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static SimpleDateFormat getFormatter(String type) {
        SimpleDateFormat formatter = null;
        // Any other type string falls through to the full date-time pattern, and a null type
        // throws NullPointerException.
        if (type.equals("date")) {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        } else if (type.equals("time")) {
            formatter = new SimpleDateFormat("HH:mm:ss");
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return formatter;
    }

    // date1 不早于 date2 时返回 true
    public static boolean isBefore(String date1, String date2, String type) {
        boolean flag = false;
        SimpleDateFormat formatter = getFormatter(type);

        Date d1 = null;
        Date d2 = null;
        try {
            d1 = formatter.parse(date1);
            // With type "time" both values parse onto the same base day, so only the time of day
            // is compared. A parse failure returns false.
            d2 = formatter.parse(date2);
            if (d1.getTime() >= d2.getTime()) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static String formatDate(long time, String type) {
        SimpleDateFormat formatter = getFormatter(type);
        return formatter.format(new Date(time));
    }

    public static int getDayOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        //获得当前日期是一个星期的第几天
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7. Subtracting 1 gives Monday 1 through
        // Saturday 6 and Sunday 0, and Sunday is then remapped to 7.
        weekDay = weekDay - 1;
        if (weekDay == 0) {
            weekDay = 7;
        }
        return weekDay;
    }


}
