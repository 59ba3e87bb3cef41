/*
 * Holds one alarm policy as plain mutable fields: an id and name, a start and end time, a week
 * flag, the IoT item it targets by id and type, a free-form prop string and a list of policy
 * events. Each getter returns the stored value and each setter overwrites it without checks, so
 * callers must validate values themselves.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.util.List;

public class AlarmPolicyBean {
    private int endTime;
    private long IoTId;
    private int IoTType;
    /**
     * The list is stored and returned by reference, so changes made through getPolicyEventList
     * reach this object; it stays null until setPolicyEventList is called.
     */
    private List<PolicyEventBean> policyEventList;
    private int policyId;
    private String policyName;
    private String prop;
    /**
     * startTime and endTime are plain ints, and nothing here requires startTime to be below
     * endTime.
     */
    private int startTime;
    private int weekFlag;

    public int getEndTime() {
        return this.endTime;
    }

    public long getIoTId() {
        return this.IoTId;
    }

    public int getIoTType() {
        return this.IoTType;
    }

    public List<PolicyEventBean> getPolicyEventList() {
        return this.policyEventList;
    }

    public int getPolicyId() {
        return this.policyId;
    }

    public String getPolicyName() {
        return this.policyName;
    }

    public String getProp() {
        return this.prop;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public int getWeekFlag() {
        return this.weekFlag;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setIoTId(long IoTId) {
        this.IoTId = IoTId;
    }

    public void setIoTType(int IoTType) {
        this.IoTType = IoTType;
    }

    public void setPolicyEventList(List<PolicyEventBean> policyEventList) {
        this.policyEventList = policyEventList;
    }

    public void setPolicyId(int policyId) {
        this.policyId = policyId;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }
}
