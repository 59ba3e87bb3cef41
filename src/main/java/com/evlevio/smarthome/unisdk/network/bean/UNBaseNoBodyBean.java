/*
 * Request envelope with no payload. It holds METHOD and SEQID, a FROM part carrying the user
 * token, and a TO part carrying the target device id, all exposed as public fields with plain
 * accessors.
 */
package com.evlevio.smarthome.unisdk.network.bean;

/**
 * 基础类
 */
public class UNBaseNoBodyBean {
    public String METHOD;
    public UNFROM FROM;
    public UNTO TO;
    public String SEQID;

    public UNFROM getFROM() {
        return FROM;
    }

    public void setFROM(UNFROM FROM) {
        this.FROM = FROM;
    }

    public UNTO getTO() {
        return TO;
    }

    public void setTO(UNTO TO) {
        this.TO = TO;
    }

    public String getMETHOD() {
        return METHOD;
    }

    public String getSEQID() {
        return SEQID;
    }

    public void setMETHOD(String METHOD) {
        this.METHOD = METHOD;
    }

    public void setSEQID(String SEQID) {
        this.SEQID = SEQID;
    }
}
