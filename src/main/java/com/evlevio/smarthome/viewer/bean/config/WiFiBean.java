/*
 * Describes one Wi-Fi access point as seen by the device: its SSID, signal strength, security
 * indicator and connection state. toString flattens these into one line.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.support.annotation.NonNull;

public class WiFiBean {
    /**
     * Kept as the raw int. No bit tests are made here, and any value is stored as given.
     */
    private int connectFlag; //是否已接入这个热点. 0x1:未连接 0x2:已连接 0x3:已保存
    private int security; //加密指示
    /**
     * The setter does not clamp the value to 0 to 100.
     */
    private int signalStrength;  //信号强度，百分比 0 -100
    private String wifiSSID;  // WiFi SSID

    public int getConnectFlag() {
        return connectFlag;
    }

    public int getSecurity() {
        return security;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setConnectFlag(int connectFlag) {
        this.connectFlag = connectFlag;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    /**
     * Prints connectFlag, signalStrength, security and wifiSSID in that order as name:value pairs.
     * A null SSID prints as null, so the result is never null.
     */
    @Override
    @NonNull
    public String toString() {
        return "connectFlag:" + connectFlag + ",signalStrength:" + signalStrength + ",security:" + security +
                ",wifiSSID:" + wifiSSID;
    }
}
