package com.cn21.yj.widget.calendar;

import android.content.Context;

import com.cn21.yj.widget.calendar.model.CalendarDay;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the recordings calendar: the shown year and month, today, the marked days (those that
 * hold recordings) and the listeners. Pages run from the base month, the month of the earliest
 * marked day, to today's month.
 */
public class CalendarDelegate {

    public interface CalendarDaySelectCallback {
        void onDaySelected(YjCalendarDayView dayView, int year, int month, int day);
    }

    public interface CalendarListener {
        void onNextMonth(int year, int month);

        void onPrevMonth(int year, int month);
    }

    final Context context;
    private int year;
    private int month;
    private int day;
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    private int baseYear;
    private int baseMonth;
    int pageCount = 1;
    /** The chosen cell of the shown month, which takes focus. */
    YjCalendarDayView focusedDay;
    YjCalendarDayView todayDayView;
    private final List<CalendarDay> markedDays = new ArrayList<>();
    private boolean loading = true;
    private CalendarDaySelectCallback daySelectCallback;
    private CalendarListener monthListener;

    public CalendarDelegate(Context context) {
        this.context = context;
    }

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getTodayYear() { return todayYear; }
    public int getTodayMonth() { return todayMonth; }
    public int getTodayDay() { return todayDay; }
    public int getBaseYear() { return baseYear; }
    public int getBaseMonth() { return baseMonth; }

    public void setTodayYear(int todayYear) {
        this.todayYear = todayYear;
        updatePages();
    }

    public void setTodayMonth(int todayMonth) {
        this.todayMonth = todayMonth;
        updatePages();
    }

    public void setTodayDay(int todayDay) {
        this.todayDay = todayDay;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setMarkedDays(List<CalendarDay> days) {
        markedDays.clear();
        if (days != null) {
            for (CalendarDay d : days) {
                if (d != null && d.isMarked()) markedDays.add(d);
            }
        }
        updatePages();
    }

    public void setDayChoseListener(CalendarDaySelectCallback callback) {
        this.daySelectCallback = callback;
    }

    public CalendarDaySelectCallback getDaySelectCallback() {
        return daySelectCallback;
    }

    public void setMonthJumpListener(CalendarListener listener) {
        this.monthListener = listener;
    }

    public CalendarListener getMonthListener() {
        return monthListener;
    }

    /** The shown month follows the pager's page. */
    void setCurrentPage(int position) {
        int index = baseMonth - 1 + position;
        year = baseYear + index / 12;
        month = index % 12 + 1;
    }

    /**
     * A day can be picked when it isn't after today and, with markedOnly, when it holds
     * recordings (none while they are loading).
     */
    boolean isDayEnabled(int y, int m, int d, boolean markedOnly) {
        long key = y * 10000L + m * 100 + d;
        if (key > todayYear * 10000L + todayMonth * 100 + todayDay) return false;
        if (!markedOnly) return true;
        if (loading) return false;
        for (CalendarDay day : markedDays) {
            if (day.getYear() == y && day.getMonth() == m && day.getDay() == d) return true;
        }
        return false;
    }

    private void updatePages() {
        int base = todayYear * 12 + todayMonth - 1;
        for (CalendarDay d : markedDays) {
            base = Math.min(base, d.getYear() * 12 + d.getMonth() - 1);
        }
        baseYear = base / 12;
        baseMonth = base % 12 + 1;
        pageCount = todayYear * 12 + todayMonth - 1 - base + 1;
    }
}
