/*
 * Holds a product tag and the separator placed between serialized report fields.
 */
package com.smarthome.librarysdk.report.constant;

public class ReportConstants {
    public static String productTag = "amt_broadbandtv_zj";
    public static String FIELD_SEPARATOR = "|$|";
}
