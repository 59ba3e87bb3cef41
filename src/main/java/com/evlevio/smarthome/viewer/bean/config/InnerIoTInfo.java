/*
 * Holds a device's built-in capability flags plus its list of built-in IoT entries. Every flag is
 * a plain int that the accessors pass through unchanged, so the 0 or 1 meaning noted beside each
 * field is a convention only and is never checked here. A new instance has every flag at 0, which
 * reads as unsupported, and a null list until setIoTList is called. The class only stores values;
 * it does not derive one flag from another.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.util.List;

/**
 * Every flag is independent. Setting ptzAbility to 1 does nothing to ptzSpeedAbility or
 * attachPtzAbility, so related flags must each be set on their own.
 */
public class InnerIoTInfo {

    private int attachPtzAbility; // 对应到IPC_AI_INNER_IOT_INFO_S.AttachPtzInfo.AttachPtzAbility 0：不支持，1：支持
    private int buzzerAbility; //对应到IPC_AI_INNER_IOT_INFO_S.AlarmOutInfo.BuzzerAbility 0：不支持，1：支持
    private int cameraAbility; //对应到IPC_AI_INNER_IOT_INFO_S.DoorBellInfo.CameraAbility 0：不支持，1：支持
    private int cloudAbility; // 对应到IPC_AI_INNER_IOT_INFO_S.AITrackSellInfo.CloudAbility 0：不支持，1：支持
    private int cloudSnapAbility; // 对应到IPC_AI_INNER_IOT_INFO_S.AITrackSellInfo.CloudSnapAbility 0：不支持，1：支持
    private int doorBellAbility; //对应到IPC_AI_INNER_IOT_INFO_S.DoorBellInfo.DoorBellAbility 0：不支持，1：支持
    private int eventAbility; //对应到IPC_AI_INNER_IOT_INFO_S.AlarmOutInfo.EventAbility 0：不支持，1：支持
    /**
     * Stays null until setIoTList runs. The capitalised field name follows the struct member it
     * maps to.
     */
    private List<InnerIoTBean> IoTList;  //对应到IPC_AI_INNER_IOT_INFO_S.IoTList
    private int lampAbility; //对应到IPC_AI_INNER_IOT_INFO_S.AlarmOutInfo.FlashLampAbility 0：不支持，1：支持
    private int motionAbility; // 0：不支持，1：支持
    private int pirAbility; // 0：不支持，1：支持
    private int ptzAbility; //对应到IPC_AI_INNER_IOT_INFO_S.AITrackSellInfo.PtzAbility 0：不支持，1：支持
    private int ptzSpeedAbility; // 对应到IPC_AI_INNER_IOT_INFO_S.AITrackSellInfo.PtzSpeedAbility 0：不支持，1：支持
    private int recordAbility; // 对应到IPC_AI_INNER_IOT_INFO_S.AITrackSellInfo.RecordAbility 0：不支持，1：支持
    private int snapJpgAbility; // 对应到IPC_AI_INNER_IOT_INFO_S.AITrackSellInfo.SnapJpgAbility 0：不支持，1：支持
    private int statusLampAbility; //对应到IPC_AI_INNER_IOT_INFO_S.AlarmOutInfo.StatusLampAbility 0：不支持，1：支持
    private int voiceAlarmAbility; //对应到IPC_AI_INNER_IOT_INFO_S.AlarmOutInfo.VoiceAlarmAbility 0：不支持，1：支持


    /**
     * Returns the raw int flag. No boolean accessor exists, so test the value against 1; a value
     * of 2 is not 1 and so is not a supported reading, although this class would store it.
     */
    public int getAttachPtzAbility() {
        return attachPtzAbility;
    }

    public int getBuzzerAbility() {
        return buzzerAbility;
    }

    public int getCameraAbility() {
        return cameraAbility;
    }

    public int getCloudAbility() {
        return cloudAbility;
    }

    public int getCloudSnapAbility() {
        return cloudSnapAbility;
    }

    public int getDoorBellAbility() {
        return doorBellAbility;
    }

    public int getEventAbility() {
        return eventAbility;
    }

    /**
     * Returns the stored list reference itself, or null if none was set. Adding or removing
     * entries through it changes this object's list directly.
     */
    public List<InnerIoTBean> getIoTList() {
        return IoTList;
    }

    public int getLampAbility() {
        return lampAbility;
    }

    public int getMotionAbility() {
        return motionAbility;
    }

    public int getPirAbility() {
        return pirAbility;
    }

    public int getPtzAbility() {
        return ptzAbility;
    }

    public int getPtzSpeedAbility() {
        return ptzSpeedAbility;
    }

    public int getRecordAbility() {
        return recordAbility;
    }

    public int getSnapJpgAbility() {
        return snapJpgAbility;
    }

    public int getStatusLampAbility() {
        return statusLampAbility;
    }

    public int getVoiceAlarmAbility() {
        return voiceAlarmAbility;
    }

    /**
     * Setters accept any int. Nothing clamps the value to 0 or 1, so whatever the caller passes is
     * what the matching getter later returns.
     */
    public void setAttachPtzAbility(int attachPtzAbility) {
        this.attachPtzAbility = attachPtzAbility;
    }

    public void setBuzzerAbility(int buzzerAbility) {
        this.buzzerAbility = buzzerAbility;
    }

    public void setCameraAbility(int cameraAbility) {
        this.cameraAbility = cameraAbility;
    }

    public void setCloudAbility(int cloudAbility) {
        this.cloudAbility = cloudAbility;
    }

    public void setCloudSnapAbility(int cloudSnapAbility) {
        this.cloudSnapAbility = cloudSnapAbility;
    }

    public void setDoorBellAbility(int doorBellAbility) {
        this.doorBellAbility = doorBellAbility;
    }

    public void setEventAbility(int eventAbility) {
        this.eventAbility = eventAbility;
    }

    /**
     * Keeps the caller's list reference rather than a copy. The parameter name differs from the
     * field only in letter case, so the plain assignment reaches the field without needing this.
     */
    public void setIoTList(List<InnerIoTBean> ioTList) {
        IoTList = ioTList;
    }

    public void setLampAbility(int lampAbility) {
        this.lampAbility = lampAbility;
    }

    public void setMotionAbility(int motionAbility) {
        this.motionAbility = motionAbility;
    }

    public void setPirAbility(int pirAbility) {
        this.pirAbility = pirAbility;
    }

    public void setPtzAbility(int ptzAbility) {
        this.ptzAbility = ptzAbility;
    }

    public void setPtzSpeedAbility(int ptzSpeedAbility) {
        this.ptzSpeedAbility = ptzSpeedAbility;
    }

    public void setRecordAbility(int recordAbility) {
        this.recordAbility = recordAbility;
    }

    public void setSnapJpgAbility(int snapJpgAbility) {
        this.snapJpgAbility = snapJpgAbility;
    }

    public void setStatusLampAbility(int statusLampAbility) {
        this.statusLampAbility = statusLampAbility;
    }

    public void setVoiceAlarmAbility(int voiceAlarmAbility) {
        this.voiceAlarmAbility = voiceAlarmAbility;
    }
}
