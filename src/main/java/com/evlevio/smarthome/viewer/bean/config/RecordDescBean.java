package com.evlevio.smarthome.viewer.bean.config;

/** A stretch of a day that holds recordings: its start and end ("yyyy-MM-dd HH:mm:ss"). */
public class RecordDescBean {
    private String startTime;
    private String endTime;

    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
