package com.cn21.yj.app.util;

/**
 * Reads a camera's device code. The code is written field by field:
 * <pre>
 *   0-2   model       e.g. 3HK, 3TP, 6SD, 4QG
 *   3-4   type        11 card, 12 pan-tilt, 13 bullet, 15 doorbell
 *   5-6   type code   maker family (15, 19, 20, 21)
 *   7-8   hardware    e.g. 61 720p, 62 1080p
 *   9-10  sub type    e.g. 22/23 720p pan-tilt
 *   11-12 channel     e.g. 53 black card
 *   13    series      wake-up: 0 battery, 1 mains, 2 always on
 *   14-   serial
 * </pre>
 * A field that a code doesn't hold, or that isn't a number, reads as -1.
 */
public class DeviceCodeUtils {

    private static int field(String code, int start, int end) {
        if (code == null || code.length() < end) return -1;
        try {
            return Integer.parseInt(code.substring(start, end));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean isModel(String code, String model) {
        return code != null && code.startsWith(model);
    }

    public static int getTypeByDeviceCode(String code) {
        return field(code, 3, 5);
    }

    public static boolean isDeviceTypeCode(String code, int typeCode) {
        return field(code, 5, 7) == typeCode;
    }

    public static int getHardwareLevel(String code) {
        return field(code, 7, 9);
    }

    public static int getDeviceSubType(String code) {
        return field(code, 9, 11);
    }

    public static int getChannelType(String code) {
        return field(code, 11, 13);
    }

    public static int getSeriesLevel(String code) {
        return field(code, 13, 14);
    }

    public static boolean isModel3YS(String code) { return isModel(code, "3YS"); }
    public static boolean isModel3TP(String code) { return isModel(code, "3TP"); }
    public static boolean isModel3SY(String code) { return isModel(code, "3SY"); }
    public static boolean isModel3SD(String code) { return isModel(code, "3SD"); }
    public static boolean isModel3HK(String code) { return isModel(code, "3HK"); }
    public static boolean isModel3HC(String code) { return isModel(code, "3HC"); }
    public static boolean isModel3DH(String code) { return isModel(code, "3DH"); }
    public static boolean isModel3CG(String code) { return isModel(code, "3CG"); }
    public static boolean isModel3ZW(String code) { return isModel(code, "3ZW"); }
    public static boolean isModel3TK(String code) { return isModel(code, "3TK"); }
    public static boolean isModel3QG(String code) { return isModel(code, "3QG"); }
    public static boolean isModel4QG(String code) { return isModel(code, "4QG"); }
    public static boolean isModel6SD(String code) { return isModel(code, "6SD"); }
}
