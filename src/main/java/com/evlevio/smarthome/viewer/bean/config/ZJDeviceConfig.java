/*
 * Holds a device's full AI configuration as six section objects: IoT hub, camera, device, built-in
 * IoT, presets and time policy. Each section is null until its setter runs, and each getter
 * returns the stored object itself, so edits made through a getter change this configuration.
 */
package com.evlevio.smarthome.viewer.bean.config;

public class ZJDeviceConfig {
    /**
     * Field names keep the struct's capitalised member names. Setters whose parameter differs only
     * in letter case assign without this.
     */
    private IoTHubInfo AIIoTHub;  //对应到DEV_AI_CFG_INFO_S.AIIoTHub
    private CameraBean Camera; //对应到DEV_AI_CFG_INFO_S.Camera
    private DeviceBean Device; // 对应到DEV_AI_CFG_INFO_S.Device
    private InnerIoTInfo InAIIoT; //对应到DEV_AI_CFG_INFO_S.InAIIoT
    private PresetInfo PresetSetting; //对应到DEV_AI_CFG_INFO_S.PresetSetting
    private TimePolicyBean TimePolicy; //对应到DEV_AI_CFG_INFO_S.TimePolicy

    public IoTHubInfo getAIIoTHub() {
        return AIIoTHub;
    }

    public CameraBean getCamera() {
        return Camera;
    }

    public DeviceBean getDevice() {
        return Device;
    }

    /**
     * Returns null until setInAIIoT is called. Check for null before reading flags.
     */
    public InnerIoTInfo getInAIIoT() {
        return InAIIoT;
    }

    public PresetInfo getPresetSetting() {
        return PresetSetting;
    }

    /**
     * Holds a single TimePolicyBean, not a list. Setting a new one replaces the previous policy
     * object.
     */
    public TimePolicyBean getTimePolicy() {
        return TimePolicy;
    }

    public void setAIIoTHub(IoTHubInfo AIIoTHub) {
        this.AIIoTHub = AIIoTHub;
    }

    public void setCamera(CameraBean camera) {
        Camera = camera;
    }

    public void setDevice(DeviceBean device) {
        Device = device;
    }

    public void setInAIIoT(InnerIoTInfo inAIIoT) {
        InAIIoT = inAIIoT;
    }

    public void setPresetSetting(PresetInfo presetSetting) {
        PresetSetting = presetSetting;
    }

    public void setTimePolicy(TimePolicyBean timePolicy) {
        TimePolicy = timePolicy;
    }
}
