package com.cn21.yj.widget.calendar.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Month arithmetic of the calendar. Months are 1-12; a null date means today.
 */
public class CalendarUtils {

    private static Calendar of(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) c.setTime(date);
        return c;
    }

    public static int getYear(Date date) {
        return of(date).get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        return of(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return of(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Column of the month's first day: 1 Sunday ... 7 Saturday. */
    public static int firstDayOfWeek(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** Number of days of the month before this one. */
    public static int previousMonthDays(int year, int month) {
        return month == 1 ? daysInMonth(year - 1, 12) : daysInMonth(year, month - 1);
    }

    /** Whether today falls in this month. */
    public static boolean hasToday(int year, int month) {
        return getYear(null) == year && getMonth(null) == month;
    }
}
