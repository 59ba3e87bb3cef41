/*
 * Describes one PTZ preset: its identifier, its name, a picture identifier and the stored
 * position. All four are kept exactly as set.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class PresetBean {
    private String name;  //预置点名称 对应到PTZ_PRESET_SETTING_S.PresetList.Name
    private String  picId ; //对应到PTZ_PRESET_SETTING_S.PresetList.PicId
    private int presetId; // 对应到PTZ_PRESET_SETTING_S.PresetList.PresetId
    /**
     * Null until setPresetPoint is called. The getter returns the same object, so edits made
     * through it change this preset.
     */
    private PresetPointBean presetPoint; //对应到PTZ_PRESET_SETTING_S.PresetList.PresetPoint

    public String getName() {
        return name;
    }

    public String getPicId() {
        return picId;
    }

    public int getPresetId() {
        return presetId;
    }

    public PresetPointBean getPresetPoint() {
        return presetPoint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setPresetId(int presetId) {
        this.presetId = presetId;
    }

    public void setPresetPoint(PresetPointBean presetPoint) {
        this.presetPoint = presetPoint;
    }
}
