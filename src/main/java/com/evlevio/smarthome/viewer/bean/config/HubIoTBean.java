/*
 * Describes an IoT item attached to a hub: a numeric id and type, a name, enable and open flags, a
 * power level and a free-form prop string. The plain getters and setters pass values through
 * unchanged.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.util.Map;

public class HubIoTBean {
    private int enableFlag;
    /**
     * IoTId is a long, the same type as the IoTId fields in AlarmPolicyBean, EventBean and
     * InnerIoTBean, so the ids can be matched without conversion.
     */
    private long IoTId;
    private String IoTName;
    private int IoTType;
    private int openFlag;
    private int powerLevel;
    /**
     * Held as a raw string; getProp and setProp neither parse nor validate it.
     */
    private String prop;

    public int getEnableFlag() {
        return this.enableFlag;
    }

    public long getIoTId() {
        return this.IoTId;
    }

    public String getIoTName() {
        return this.IoTName;
    }

    public int getIoTType() {
        return this.IoTType;
    }

    public int getOpenFlag() {
        return this.openFlag;
    }

    public int getPowerLevel() {
        return this.powerLevel;
    }

    public String getProp() {
        return this.prop;
    }

    public void setEnableFlag(int enableFlag) {
        this.enableFlag = enableFlag;
    }

    public void setIoTId(long IoTId) {
        this.IoTId = IoTId;
    }

    public void setIoTName(String IoTName) {
        this.IoTName = IoTName;
    }

    public void setIoTType(int IoTType) {
        this.IoTType = IoTType;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public Map getPropMap() {
        return null;
    }

    public void setKeyValue(String key, String value) {
    }
}
