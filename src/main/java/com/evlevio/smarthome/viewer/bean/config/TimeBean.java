package com.evlevio.smarthome.viewer.bean.config;

/** A time split into its fields (month 1-12). */
public class TimeBean {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
}
