/*
 * Holds the broadcast action and extra key, event codes, status strings and server base addresses
 * shared by the SDK; sDebug switches the data and report bases to fixed debug ones.
 */
package com.smarthome.librarysdk.data;

import com.smarthome.common.Config2;

public class Constant {


    public static final String ACTION_MESSAGE = "com.smarthome.message_data";
    public static final String ACTION_MESSAGE_KEY_TYPE = "type";
    public static final int ACTION_POINT_100 = 100;
    public static final int ACTION_POINT_101 = 101;
    public static final int ACTION_POINT_102 = 102;
    public static final int ACTION_POINT_150 = 150;
    public static final int ACTION_POINT_151 = 151;
    public static final int ACTION_POINT_152 = 152;
    public static final int ACTION_POINT_199 = 199;//广告数据返回，结束触发action

    public static boolean sDebug = false;
    /** Ad data, report and ip/port servers; a start or test points them at a local server. */
    public static String dataUrl = "https://cloud.example:9010/";
    public static String reportUrl = "https://cloud.example:8010/";
    /**
     * fetchIpPort appends the current time in milliseconds to this prefix.
     */
    public static String ipPortUrl = "http://prebind.example:8386/tvbind/QueryNetworkInfo/getIPAndPort?encrypt=";

    /**
     * Fixed once at class load from Config2.enabled: "7" when enabled, otherwise "0".
     */
    public static final String queryType = Config2.enabled ? "7" : "0";
    public static final String STATUS_START = "start";
    public static final String STATUS_STOP = "stop";
    public static final String STATUS_STOP_ALL = "stop_all";

    /**
     * Both getters read sDebug on each call, so they reflect its current value.
     */
    public static String getDataIP() {
        return sDebug ? "http://203.0.113.30:18010/info-client-service/" : dataUrl;
    }
    public static String getReportIP() {
        return sDebug ? "http://203.0.113.30:18010/cloud-policy/" : reportUrl;
    }

}
