/*
 * Records a device's membership in a group: the device id, its license, a join time string and a
 * cached device state int, all passed straight through the accessors.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class GrpMemDeviceBean {
    /**
     * Holds whatever value was last set; nothing in this class refreshes it, so it can lag behind
     * the device's real state.
     */
    private int cacheDevState;
    private String deviceId;
    private String joinTime;
    private String license;

    public int getCacheDevState() {
        return this.cacheDevState;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getJoinTime() {
        return this.joinTime;
    }

    public String getLicense() {
        return this.license;
    }

    public void setCacheDevState(int cacheDevState) {
        this.cacheDevState = cacheDevState;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
