/*
 * Holds one charge package record: an id, a status, a duration, buy, active and expire times kept
 * as strings, a history string, and the ids of the devices it covers. The accessors pass values
 * straight through, without parsing the time strings or checking that the duration matches them.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.util.List;

public class ChargePackageBean {
    private String activeTime;
    private String buyTime;
    /**
     * Stored and returned by reference with no copy; null until setDeviceList is called.
     */
    private List<String> deviceList;
    private int duration;
    /**
     * Because the times are strings, callers must parse them before comparing or ordering them.
     */
    private String expireTime;
    private String history;
    private int packageId;
    private int status;

    public String getActiveTime() {
        return this.activeTime;
    }

    public String getBuyTime() {
        return this.buyTime;
    }

    public List<String> getDeviceList() {
        return this.deviceList;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getHistory() {
        return this.history;
    }

    public int getPackageId() {
        return this.packageId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public void setDeviceList(List<String> deviceList) {
        this.deviceList = deviceList;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
