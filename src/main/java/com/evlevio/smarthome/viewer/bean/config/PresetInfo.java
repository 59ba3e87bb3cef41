/*
 * Collects a device's preset configuration: the cruise list, the preset list, a flag value for
 * preset support, and the watch preset with its interval. The accessors do no checking or copying.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.util.List;

public class PresetInfo {
    /**
     * Null until set. Both list getters return the stored reference, not a copy.
     */
    private List<CruiseBean> cruiseList;  //对应到PTZ_PRESET_SETTING_S.CruiseList
    /**
     * Stored as the raw flag int. No bits are tested or masked here.
     */
    private int presetAbility; // 对应到PTZ_PRESET_SETTING_S.PresetAbility 以Flag方式表示，0：不支持；1：支持
    private List<PresetBean> presetList;  // 对应到PTZ_PRESET_SETTING_S.PresetList
    /**
     * Nothing checks that this id appears in presetList.
     */
    private int watchPresetId; //对应到PTZ_PRESET_SETTING_S.WatchPresetId
    /**
     * No range check is made. A value of 0 or less is stored as given.
     */
    private int watchTime;  // 对应到PTZ_PRESET_SETTING_S.WatchTime,预置点轮巡中的看守间隔，单位：秒

    public List<CruiseBean> getCruiseList() {
        return cruiseList;
    }

    public int getPresetAbility() {
        return presetAbility;
    }

    public List<PresetBean> getPresetList() {
        return presetList;
    }

    public int getWatchPresetId() {
        return watchPresetId;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public void setCruiseList(List<CruiseBean> cruiseList) {
        this.cruiseList = cruiseList;
    }

    public void setPresetAbility(int presetAbility) {
        this.presetAbility = presetAbility;
    }

    public void setPresetList(List<PresetBean> presetList) {
        this.presetList = presetList;
    }

    public void setWatchPresetId(int watchPresetId) {
        this.watchPresetId = watchPresetId;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }
}
