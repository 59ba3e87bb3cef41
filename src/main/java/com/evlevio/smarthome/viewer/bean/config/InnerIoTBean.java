/*
 * A smaller IoT item record than HubIoTBean: an id, a type, an open flag and a prop string, with
 * no name, enable flag or power level. Getters return fields as stored and setters overwrite them
 * as given.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.util.Map;

public class InnerIoTBean {
    /**
     * The long id matches the IoTId type used by the hub, event and alarm policy beans.
     */
    private long IoTId;
    private int IoTType;
    private int openFlag;
    private String prop;

    public long getIoTId() {
        return this.IoTId;
    }

    public int getIoTType() {
        return this.IoTType;
    }

    public int getOpenFlag() {
        return this.openFlag;
    }

    public String getProp() {
        return this.prop;
    }

    public void setIoTId(long IoTId) {
        this.IoTId = IoTId;
    }

    public void setIoTType(int IoTType) {
        this.IoTType = IoTType;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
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
