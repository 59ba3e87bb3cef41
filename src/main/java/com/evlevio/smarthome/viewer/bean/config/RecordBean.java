package com.evlevio.smarthome.viewer.bean.config;

/** A recording of a device: its file name and its start and end ("yyyy-MM-dd HH:mm:ss"). */
public class RecordBean {
    private String recordName;
    private String startTime;
    private String endTime;
    private int recordType;

    public String getRecordName() { return recordName; }
    public void setRecordName(String recordName) { this.recordName = recordName; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public int getRecordType() { return recordType; }
    public void setRecordType(int recordType) { this.recordType = recordType; }
}
