/*
 * Carries one IoT device's status report: an identifier, a type code and a status code, each
 * stored and returned unchanged.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class IoTStatusBean {
    /**
     * Held as a long, so identifiers beyond the int range fit without truncation.
     */
    private long IoTId;  //对应到HUB_IoT_STATUS_S.IoTId
    private int IoTType; // 对应到HUB_IoT_STATUS_S.IoTType
    private int status; //对应到HUB_IoT_STATUS_S.Status
    public long getIoTId() {
        return IoTId;
    }

    public int getIoTType() {
        return IoTType;
    }

    public int getStatus() {
        return status;
    }

    public void setIoTId(long ioTId) {
        IoTId = ioTId;
    }

    public void setIoTType(int ioTType) {
        IoTType = ioTType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
