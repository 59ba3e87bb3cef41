/*
 * A plain year, month and day value with parsing, pattern formatting, day arithmetic and
 * conversion to java.util.Date. Conversions through Date and Calendar use the device's default
 * time zone, with the date taken at local midnight.
 */
package com.cn21.ecloud.tv.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class SolarDate {

    int year;

    int month;

    int day;

    public SolarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

    }

    /**
     * Accepts year, month and day separated by dots or by dashes, and dots win if both appear. Any
     * other string returns null. Fewer than three parts throws an index exception, and a
     * non-numeric part throws NumberFormatException.
     */
    public static SolarDate parse(String dateString) {

        SolarDate solar = null;
        if (dateString.contains(".")) {
            // split takes a regular expression, so the dot is escaped here; a bare dot would match
            // every character.
            String[] str = dateString.split("\\.");
            int y = Integer.parseInt(str[0]);
            int m = Integer.parseInt(str[1]);
            int d = Integer.parseInt(str[2]);
            solar = new SolarDate(y, m, d);

        } else if (dateString.contains("-")) {
            String[] str = dateString.split("-");
            int y = Integer.parseInt(str[0]);
            int m = Integer.parseInt(str[1]);
            int d = Integer.parseInt(str[2]);
            solar = new SolarDate(y, m, d);
        }

        return solar;
    }

    public Date toDate() {
        // The deprecated Date constructor counts years from 1900 and months from 0, so month 1
        // becomes 0. The result is local midnight.
        return new Date(year - 1900, month - 1, day);
    }

    /**
     * Each token is replaced wherever it appears. Month and day are zero-padded, so 3 becomes
     * "03", but the year is written as it is.
     */
    String format(String pattern) {
        return pattern.replaceAll("yyyy", String.valueOf(year))
                .replaceAll("MM", padTwo(month))
                .replaceAll("dd", padTwo(day));
    }

    String padTwo(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    @Override
    public String toString() {
        return format("yyyy-MM-dd");
    }


    /**
     * The result is positive when from is later than to. Adding each instant's own zone offset
     * turns local midnight into whole UTC days, so a daylight-saving change between the two dates
     * cannot leave a 23-hour gap that the truncating division would count as 0 days.
     */
    public static int daysBetween(SolarDate from, SolarDate to) {
        long fromTime = from.getTime();
        fromTime += TimeZone.getDefault().getOffset(fromTime);
        long toTime = to.getTime();
        toTime += TimeZone.getDefault().getOffset(toTime);
        long diff = fromTime - toTime;
        return (int) (diff / (1000 * 60 * 60 * 24));
    }

    private long getTime() {
        return  toDate().getTime();
    }

    /**
     * Calendar carries overflow across month and year, so day 31 of month 12 plus one day gives
     * day 1 of month 1 in the next year. Negative values count backward.
     */
    public SolarDate addDays(int days) {
        Calendar cal = Calendar.getInstance();
        Date date = toDate();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        // Calendar months start at 0, so one is added back.
        return new SolarDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
    }


}
