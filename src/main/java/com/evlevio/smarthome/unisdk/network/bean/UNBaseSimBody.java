/*
 * Envelope that pairs METHOD and SEQID with a BODY typed as UNBody, so any UNBody subclass such as
 * UNGetP2PCodeBody fits in it.
 */
package com.evlevio.smarthome.unisdk.network.bean;

/**
 * 基础类
 */
public class UNBaseSimBody {
    public UNBody BODY;
    public String SEQID;
    public String METHOD;

    public UNBody getBODY() {
        return BODY;
    }

    public void setBODY(UNBody BODY) {
        this.BODY = BODY;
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
