/*
 * Holds one calendar date as plain year, month and day numbers, plus the flag the calendar checks
 * to keep only days with recordings.
 */
package com.cn21.yj.widget.calendar.model;

/**
 * A day of the calendar (month 1-12); marked when it holds recordings.
 */
public class CalendarDay {
    private int year;
    private int month;
    private int day;
    private boolean marked;

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public boolean isMarked() { return marked; }
    public void setMarked(boolean marked) { this.marked = marked; }

    @Override
    public String toString() {
        // No zero padding, so month 5 day 7 ends in "-5-7".
        return year + "-" + month + "-" + day;
    }
}
