/*
 * Maps a device code to a numeric device type by the letter at its fourth position. The result is
 * TYPE_UNKNOWN when the code is null, shorter than four characters, or has an unmatched letter
 * there.
 */
package com.evlevio.smarthome.unisdk.utils;

import android.text.TextUtils;

public class UNDeviceBrandUtils {


    public static final int TYPE_UNKNOWN = 10;
    public static final String TYPE_CARD_FLAG = "A";
    public static final int TYPE_CARD = 11;
    public static final String TYPE_CLOUD_FLAG = "B";
    public static final int TYPE_CLOUD = 12;
    public static final String TYPE_VR_FLAG = "V";
    public static final int TYPE_VR = 13;
    public static final String TYPE_GUN_FLAG = "C";
    public static final int TYPE_GUN = 14;
    public static final String TYPE_BELL_FLAG = "L";
    public static final String TYPE_HOLE_FLAG = "M";
    public static final int TYPE_BELL = 15;


    public static int getTypeByDeviceCode(String deviceCode) {
        int type = TYPE_UNKNOWN;
        // TextUtils.isEmpty covers both null and "", and the length check keeps substring(3, 4) in
        // range.
        if (!TextUtils.isEmpty(deviceCode) && deviceCode.length() >= 4) {
            // Upper-casing makes the match case-insensitive: "ABCb12" yields "B" and therefore
            // TYPE_CLOUD (12).
            String brand = deviceCode.substring(3, 4).toUpperCase();
            if (brand.equals(TYPE_CARD_FLAG)) {
                type = TYPE_CARD;
            } else if (brand.equals(TYPE_CLOUD_FLAG)) {
                type = TYPE_CLOUD;
            } else if (brand.equals(TYPE_VR_FLAG)) {
                type = TYPE_VR;
            } else if (brand.equals(TYPE_GUN_FLAG)) {
                type = TYPE_GUN;
            } else if (brand.equals(TYPE_BELL_FLAG) || brand.equals(TYPE_HOLE_FLAG)) {
                type = TYPE_BELL;
            }
        }
        return type;
    }

}
