/*
 * Records one event: an event id, local and cloud ids, the device id, the event type, the id and
 * type of the IoT item involved, create and end times kept as strings, and a duration as an int.
 * It implements Serializable, and every field is a String or a primitive, so instances can pass
 * through Java serialization with all their data. The accessors store and return values without
 * checks.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.io.Serializable;

public class EventBean implements Serializable {
    private String cloudEid;
    private String createTime;
    private String deviceId;
    /**
     * The duration is held apart from createTime and endTime and is not computed from them, so the
     * three can disagree.
     */
    private int duration;
    private String endTime;
    private int eventId;
    private int eventType;
    private long IoTId;
    private int IoTType;

    /**
     * Leaves every String null and every number 0 until the setters run.
     */
    public EventBean() {
    }
    /**
     * localEid and cloudEid are independent strings; setting one does not affect the other.
     */
    private String localEid;

    public String getCloudEid() {
        return this.cloudEid;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public int getEventId() {
        return this.eventId;
    }

    public int getEventType() {
        return this.eventType;
    }

    public long getIoTId() {
        return this.IoTId;
    }

    public int getIoTType() {
        return this.IoTType;
    }

    public String getLocalEid() {
        return this.localEid;
    }

    public void setCloudEid(String cloudEid) {
        this.cloudEid = cloudEid;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setIoTId(long IoTId) {
        this.IoTId = IoTId;
    }

    public void setIoTType(int IoTType) {
        this.IoTType = IoTType;
    }

    public void setLocalEid(String localEid) {
        this.localEid = localEid;
    }
}
