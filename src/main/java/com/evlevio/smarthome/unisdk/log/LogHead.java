/*
 * Carries identity fields for a log report: phone number, device id, app version, app id, device
 * type, platform and token. Each is public with a plain getter and setter. UserLog holds one of
 * these as its header.
 */
package com.evlevio.smarthome.unisdk.log;

public class LogHead {
    public String m;
    public String mobile;//手机号
    public String dc;//did
    public String appver;//app版本号
    public String appid;
    public int dt;//设备类型
    /**
     * The only field with a non-zero default; setOs can still overwrite it.
     */
    public int os = 1; //系统平台 1-Android

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getDt() {
        return dt;
    }

    public void setDt(int dt) {
        this.dt = dt;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Declared below its accessors but, like the other fields, public and writable directly as
     * well as through setToken.
     */
    public String token;

}
