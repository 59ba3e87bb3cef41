/*
 * Generic response envelope with CODE, METHOD, SEQID and MSG as strings, plus a BODY whose type T
 * the caller picks for each response. Because the fields are public, they can be read directly or
 * through the accessors.
 */
package com.evlevio.smarthome.unisdk.network.bean;

/**
 * 回包基础类
 *
 * @param <T> BODY的类型
 */
public class UNBaseBean<T> {

    public String CODE;
    public String METHOD;
    public String SEQID;
    public String MSG;
    public T BODY;

    public String getCODE() {
        return CODE;
    }

    public String getMETHOD() {
        return METHOD;
    }

    public String getSEQID() {
        return SEQID;
    }

    public String getMSG() {
        return MSG;
    }

    public T getBODY() {
        return BODY;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setMETHOD(String METHOD) {
        this.METHOD = METHOD;
    }

    public void setSEQID(String SEQID) {
        this.SEQID = SEQID;
    }


    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setBODY(T BODY) {
        this.BODY = BODY;
    }
}
