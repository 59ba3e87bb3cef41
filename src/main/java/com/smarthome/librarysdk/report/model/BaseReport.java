/*
 * Holds device and network details as static fields shared by every report subclass, and builds
 * the common header from them. Because the fields are static, one assignment changes the output of
 * every report serialized afterwards.
 */
package com.smarthome.librarysdk.report.model;

import com.smarthome.librarysdk.report.constant.ReportConstants;
import com.smarthome.librarysdk.report.sign.DeviceInfo2;

public abstract class BaseReport {
    public static String deviceId = null;
    public static String mac = null;
    public static String ip = null;
    public static String ssid = null;
    public static String bssid = null;
    /**
     * The ActionReport, ExtendedReport, LiveReport and VideoReport constructors each overwrite
     * this, so the most recently created report sets it for all.
     */
    public static String sessionId = null;
    public static String manufacturer = null;
    public static String model = null;
    public static String osVersion = null;
    public static String areaCode = null;
    public static String platform="smart";
    public static String userId;


    /**
     * Joins the version 1.0.0 and ten fields, 11 values with 10 separators; a null becomes empty,
     * except sessionId, which falls back to a fresh timestamp. userId and platform are not part of
     * it, so subclasses append them.
     */
    protected String buildHeader() {
        return "1.0.0"
                + ReportConstants.FIELD_SEPARATOR + (deviceId == null ? "" : deviceId)
                + ReportConstants.FIELD_SEPARATOR + (mac == null ? "" : mac)
                + ReportConstants.FIELD_SEPARATOR + (ip == null ? "" : ip)
                + ReportConstants.FIELD_SEPARATOR + (ssid == null ? "" : ssid)
                + ReportConstants.FIELD_SEPARATOR + (bssid == null ? "" : bssid)
                + ReportConstants.FIELD_SEPARATOR + (sessionId == null ? DeviceInfo2.getTimestamp() : sessionId)
                + ReportConstants.FIELD_SEPARATOR + (manufacturer == null ? "" : manufacturer)
                + ReportConstants.FIELD_SEPARATOR + (model == null ? "" : model)
                + ReportConstants.FIELD_SEPARATOR + (osVersion == null ? "" : osVersion)
                + ReportConstants.FIELD_SEPARATOR + (areaCode == null ? "" : areaCode);
    }
}
