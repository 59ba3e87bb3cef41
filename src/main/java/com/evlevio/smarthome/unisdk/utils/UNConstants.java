/*
 * Holds SDK-wide values; UserLogUtils.parseLogTag writes sdkVersion into each log tag.
 */
package com.evlevio.smarthome.unisdk.utils;

public class UNConstants {

    public static int channel = 0;
    public static int CLEANT_TYPE = 1005;
    public static final String sdkVersion = "V0.2.1_20210123";
}
