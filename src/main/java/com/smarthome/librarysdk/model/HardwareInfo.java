/*
 * Holds device and account identifiers in static fields shared across the whole process, so every
 * caller sees the same values without needing an instance. Serial, system version, MAC,
 * manufacturer, brand, model, app version and set-top box id are filled lazily on first read from
 * android.os.Build, DeviceInfo2 or the package manager, and each setter replaces whatever is
 * cached. The remaining fields are plain holders that keep their defaults until set. Each lazy
 * getter tests TextUtils.isEmpty, so setting one of those fields to null or an empty string makes
 * the next read look the value up again.
 */
package com.smarthome.librarysdk.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.smarthome.common.util.Logger;
import com.smarthome.librarysdk.AppInit;
import com.smarthome.librarysdk.report.sign.DeviceInfo2;

import java.io.Serializable;

/**
 * 硬件信息类
 */
public class HardwareInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private static String areaNo = "";
    private static String mac = "";
    private static String manufacturer = "";
    private static String brand = "";
    private static String model = "";
    private static String version = "";
    private static String sysVersion = "";
    private static String softVersion = "";
    private static String hardVersion = "";
    private static String stbid = "";
    private static String sn = "";
    private static String userId = "";
    private static String spId = "";
    private static String actChannelType = "";
    /**
     * Logging is on unless a caller turns it off; this class only stores the flag.
     */
    private static boolean showLog = true;
    private static boolean initFinish = false;
    private static boolean videoFull = false;//是否全屏
    private static String queryType = "0";

    /**
     * Falls back through a chain when Build.SERIAL holds a placeholder: getStbid reads
     * Build.SERIAL again, sees the same placeholder and returns the MAC. On such devices the
     * serial therefore ends up equal to the MAC, unless a stbid was set earlier.
     */
    public static String getSn() {
        if (TextUtils.isEmpty(sn)) {
            sn = Build.SERIAL;
            Logger.info(  "HardwareInfo   sn1:" + sn);
            // Only the literal unknown and the literal ro.deviceinfo.SerialNumber count as
            // placeholders; any other string, even a short one, is kept as the serial.
            if ("unknown".equals(sn) || "ro.deviceinfo.SerialNumber".equals(sn)) {
                sn = getStbid();
            }
            Logger.info(  "HardwareInfo   sn2:" + sn);
        }
        // If every source is empty, the field stays empty and the lookup repeats on the next call.
        return sn;
    }

    public static void setSn(String sn) {
        HardwareInfo.sn = sn;
    }

    public static String getSysVersion() {
        if (TextUtils.isEmpty(sysVersion)) {
            sysVersion = Build.VERSION.RELEASE;
        }
        return sysVersion;
    }

    public static void setSysVersion(String sysVersion) {
        HardwareInfo.sysVersion = sysVersion;
    }

    public static String getQueryType() {
        return queryType;
    }

    public static void setQueryType(String queryType) {
        HardwareInfo.queryType = queryType;
    }

    public static String getSoftVersion() {
        return softVersion;
    }

    public static void setSoftVersion(String softVersion) {
        HardwareInfo.softVersion = softVersion;
    }

    public static String getHardVersion() {
        return hardVersion;
    }

    public static void setHardVersion(String hardVersion) {
        HardwareInfo.hardVersion = hardVersion;
    }

    public static boolean isInitFinish() {
        return initFinish;
    }

    public static void setInitFinish(boolean initFinish) {
        HardwareInfo.initFinish = initFinish;
    }

    public static boolean isVideoFull() {
        return videoFull;
    }

    public static void setVideoFull(boolean videoFull) {
        HardwareInfo.videoFull = videoFull;
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static void setShowLog(boolean showLog) {
        HardwareInfo.showLog = showLog;
    }

    public static String getAreaNo() {
        return areaNo;
    }

    public static void setAreaNo(String areaNo) {
        HardwareInfo.areaNo = areaNo;
    }

    /**
     * Read from DeviceInfo2; an empty result is not cached, so a later call tries again.
     */
    public static String getMac() {
        if (TextUtils.isEmpty(mac)) {
            mac = DeviceInfo2.getMac();
        }
        return mac;
    }

    public static void setMac(String mac) {
        HardwareInfo.mac = mac;
    }

    public static String getManufacturer() {
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }
        return manufacturer;
    }

    public static void setManufacturer(String manufacturer) {
        HardwareInfo.manufacturer = manufacturer;
    }

    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
        }
        return brand;
    }

    public static void setBrand(String brand) {
        HardwareInfo.brand = brand;
    }

    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
        }
        return model;
    }

    public static void setModel(String model) {
        HardwareInfo.model = model;
    }

    /**
     * getVersionName returns an empty string when the package lookup fails, which leaves this
     * field empty and retried on the next call.
     */
    public static String getVersion() {
        if (TextUtils.isEmpty(version)) {
            version = getVersionName();
        }
        return version;
    }

    public static void setVersion(String version) {
        HardwareInfo.version = version;
    }

    /**
     * Uses the same placeholder test as getSn but falls back to the MAC instead. getSn depends on
     * this method, so calling getSn from here would recurse.
     */
    public static String getStbid() {
        if (TextUtils.isEmpty(stbid)) {
            stbid = Build.SERIAL;
            if ("unknown".equals(stbid) || "ro.deviceinfo.SerialNumber".equals(stbid)) {
                stbid = getMac();
            }
        }
        return stbid;
    }

    public static void setStbid(String stbid) {
        HardwareInfo.stbid = stbid;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        HardwareInfo.userId = userId;
    }

    public static String getSpId() {
        return spId;
    }

    public static void setSpId(String spId) {
        HardwareInfo.spId = spId;
    }

    public static String getActChannelType() {
        return actChannelType;
    }

    public static void setActChannelType(String actChannelType) {
        HardwareInfo.actChannelType = actChannelType;
    }

    /**
     * 获取版本号名称
     *
     * @return 当前应用的版本名称
     */
    public static String getVersionName() {
        // Needs AppInit to already hold the application, because both the package manager and the
        // package name are read directly from it.
        PackageManager manager = AppInit.getApplication().getPackageManager();
        String versionName = "";
        try {
            // Flags 0 asks only for the basic package record, which is enough to read versionName.
            PackageInfo info = manager.getPackageInfo(AppInit.getApplication().getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
