/*
 * Target part of a request envelope; it holds only the device id.
 */
package com.evlevio.smarthome.unisdk.network.bean;

/**
 * 基础类
 */
public class UNTO {
    public String DID;

    public String getDID() {
        return DID;
    }

    public void setDID(String DID) {
        this.DID = DID;
    }
}
