/*
 * Converts the integer video encoding codes 1, 2 and 4 to JPEG, H264 and H265 and back, with
 * UNKNOWN for any other code.
 */
package com.evlevio.smarthome.viewer.constant;

public enum VideoEncTypeEnum {

    UNKNOWN(-1),
    JPEG(1),
    H264(2),
    H265(4);

    private int value;

    VideoEncTypeEnum(int value) {
        this.value = value;
    }

    public static VideoEncTypeEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return JPEG;
            case 2:
                return H264;
            case 4:
                return H265;
            // Only exact codes match, so a combined value such as 6 returns UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
