/*
 * One stop of a cruise, holding a preset id, a speed and a dwell time. The dwell time is kept as a
 * string and the other two as ints, and none of them is validated.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class CruisePointBean {
    private String dwellTime;
    private int presetId;
    private int speed;

    public String getDwellTime() {
        return this.dwellTime;
    }

    public int getPresetId() {
        return this.presetId;
    }

    public int getSpeed() {
        return this.speed;
    }

    public void setDwellTime(String dwellTime) {
        this.dwellTime = dwellTime;
    }

    public void setPresetId(int presetId) {
        this.presetId = presetId;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
