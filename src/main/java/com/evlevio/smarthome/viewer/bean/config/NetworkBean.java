/*
 * Holds one snapshot of a device's network state: the connection type, signal strength, IPv4 and
 * MAC addresses, and the Wi-Fi SSID. toString flattens all five into one line.
 */
package com.evlevio.smarthome.viewer.bean.config;

import android.support.annotation.NonNull;

/**
 * 网络信息
 * Ipc_Network_Info_S
 */
public class NetworkBean {
    private String ipAddress;  //ipv4地址
    private String macAddress;  //mac地址
    /**
     * No check ties this value to the listed codes. A code outside 1 to 3 is stored as given.
     */
    private int netType;    //网络类型 1 有线 2 WiFi 3 3G
    /**
     * The setter does not clamp the value to 0 to 100.
     */
    private int signalStrength;  //信号强度，百分比
    private String wifiSSID;  //Wi-Fi Ssid

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getNetType() {
        return netType;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    @Override
    @NonNull
    public String toString() {
        return "netType:" + netType + ",signalStrength:" + signalStrength + ",ipAddress:" + ipAddress +
                ",macAddress:" + macAddress + ",wifiSSID:" + wifiSSID;
    }
}
