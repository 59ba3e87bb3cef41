/*
 * Holds a device's descriptive data: identifiers for the device, app, company and group, a name, a
 * version string, a license, language, OS type, SDK version, power level and supply flag, energy
 * type, OTA status, and a set of int ability values. Each getter and setter pair passes its value
 * straight through, with no validation, defaults or derived state. The strings are null and the
 * ints 0 until set, so a reader cannot tell an unset int from a real 0.
 */
package com.evlevio.smarthome.viewer.bean.config;

import java.util.HashMap;
import java.util.Map;

public class DeviceBean {
    private Map ability = new HashMap();
    private String appId;
    /**
     * Each ability field is a separate int read on its own; nothing here combines them or checks
     * their values.
     */
    private int awakeAbility;
    private String companyId;
    /**
     * The device id is the only per-device identifier here and is null until setDeviceId runs.
     */
    private String deviceId;
    private String deviceName;
    private String deviceVersion;
    private int encryptAbility;
    private int energyType;
    /**
     * The group is referenced by its id string only; this bean holds no group object.
     */
    private String groupId;
    private int language;
    private String license;
    /**
     * Like language, osType is an int code that is stored as given.
     */
    private int osType;
    private int otaAbility;
    private int otaStatus;
    /**
     * No range is enforced, so any int passed to setPowerLevel is kept as is, including negatives.
     */
    private int powerLevel;
    private int powerSupplyFlag;
    /**
     * sdkVersion is an int while deviceVersion is a String, so the two compare in different ways:
     * numerically for the first and as text for the second unless it is parsed.
     */
    private int sdkVersion;
    private int setWiFiAbility;

    public String getAppId() {
        return this.appId;
    }

    public int getAwakeAbility() {
        return this.awakeAbility;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public int getEncryptAbility() {
        return this.encryptAbility;
    }

    public int getEnergyType() {
        return this.energyType;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public int getLanguage() {
        return this.language;
    }

    public String getLicense() {
        return this.license;
    }

    public int getOsType() {
        return this.osType;
    }

    public int getOtaAbility() {
        return this.otaAbility;
    }

    public int getOtaStatus() {
        return this.otaStatus;
    }

    public int getPowerLevel() {
        return this.powerLevel;
    }

    public int getPowerSupplyFlag() {
        return this.powerSupplyFlag;
    }

    public int getSdkVersion() {
        return this.sdkVersion;
    }

    public int getSetWiFiAbility() {
        return this.setWiFiAbility;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAwakeAbility(int awakeAbility) {
        this.awakeAbility = awakeAbility;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setEncryptAbility(int encryptAbility) {
        this.encryptAbility = encryptAbility;
    }

    public void setEnergyType(int energyType) {
        this.energyType = energyType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setOtaAbility(int otaAbility) {
        this.otaAbility = otaAbility;
    }

    public void setOtaStatus(int otaStatus) {
        this.otaStatus = otaStatus;
    }

    public void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }

    public void setPowerSupplyFlag(int powerSupplyFlag) {
        this.powerSupplyFlag = powerSupplyFlag;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSetWiFiAbility(int setWiFiAbility) {
        this.setWiFiAbility = setWiFiAbility;
    }
}
