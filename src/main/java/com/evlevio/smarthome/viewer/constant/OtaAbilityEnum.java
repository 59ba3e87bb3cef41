/*
 * Converts between integer OTA ability codes and constants. The codes are the powers of two 1, 2
 * and 4, and valueOfInt matches only one exact code at a time.
 */
package com.evlevio.smarthome.viewer.constant;

public enum OtaAbilityEnum {

    UNKNOWN(-1),
    SDCARD(1),
    LOCAL_UPDATE(2),
    REMOTE_UPDATE(4);

    private int value;

    OtaAbilityEnum(int value) {
        this.value = value;
    }

    public static OtaAbilityEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return SDCARD;
            case 2:
                return LOCAL_UPDATE;
            case 4:
                return REMOTE_UPDATE;
            // A combined value such as 3 (1 plus 2) matches no case and returns UNKNOWN, as does
            // -1.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
