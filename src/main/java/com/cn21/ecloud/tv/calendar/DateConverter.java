package com.cn21.ecloud.tv.calendar;

import android.icu.util.ChineseCalendar;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Converts between solar and lunar dates (through the platform's Chinese calendar), and labels a
 * memory album's day by its commemoration day.
 */
public class DateConverter {

    /** ChineseCalendar counts its extended years from 2637 BC. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    /** dateType of a commemoration day given in the lunar calendar. */
    static final int DATE_TYPE_LUNAR = 2;

    /** Index 0: the solar date; index 1: whether the lunar month is a leap month. */
    List<Object> lunarToSolar(SolarDate lunar) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.clear();
        chinese.set(ChineseCalendar.EXTENDED_YEAR, lunar.year + EXTENDED_YEAR_OFFSET);
        chinese.set(ChineseCalendar.MONTH, lunar.month - 1);
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        chinese.set(ChineseCalendar.DAY_OF_MONTH, lunar.day);
        Calendar solar = Calendar.getInstance();
        solar.setTime(chinese.getTime());
        List<Object> result = new ArrayList<Object>();
        result.add(new SolarDate(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DATE)));
        result.add(chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1);
        return result;
    }

    SolarDate solarToLunar(SolarDate solar, boolean isLeapMonth) {
        ChineseCalendar chinese = new ChineseCalendar(solar.toDate());
        return new SolarDate(chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
                chinese.get(ChineseCalendar.MONTH) + 1, chinese.get(ChineseCalendar.DAY_OF_MONTH));
    }

    /**
     * The label of a photo day in a memory album: a baby album (type 1) gives the baby's age, the
     * others the day count since the commemoration day ("第N天"). Null when the commemoration day
     * is missing, unreadable or later than the photo day.
     */
    public static String convertDate(int albumType, String memoryDay, int dateType, String opTime) {
        if (TextUtils.isEmpty(memoryDay) || TextUtils.isEmpty(opTime)) {
            return null;
        }
        SolarDate start;
        SolarDate day;
        try {
            start = SolarDate.parse(memoryDay.trim().split(" ")[0]);
            day = SolarDate.parse(opTime.trim().split(" ")[0]);
        } catch (RuntimeException e) {
            return null;
        }
        if (start == null || day == null) {
            return null;
        }
        if (dateType == DATE_TYPE_LUNAR) {
            start = new DateInfo(start).solar;
        }
        int days = SolarDate.daysBetween(day, start);
        if (days < 0) {
            return null;
        }
        if (albumType == 1) {
            int months = (day.year - start.year) * 12 + day.month - start.month - (day.day < start.day ? 1 : 0);
            String age = new MonthAge(months).toString();
            if (age != null) {
                return age;
            }
        }
        return "第" + (days + 1) + "天";
    }
}
