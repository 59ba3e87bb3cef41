/*
 * Maps integer operating-system codes to constants and back. valueOfInt and intValue are inverses
 * for every constant, and any code outside 1 to 5 falls back to UNKNOWN.
 */
package com.evlevio.smarthome.viewer.constant;

public enum OSTypeEnum {

    UNKNOWN(-1),
    LINUX(1),
    IOS(2),
    ANDROID(3),
    ANDROID_TV(4),
    WINDOWS(5);

    private int value;

    OSTypeEnum(int value) {
        this.value = value;
    }

    public static OSTypeEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return LINUX;
            case 2:
                return IOS;
            case 3:
                return ANDROID;
            case 4:
                return ANDROID_TV;
            case 5:
                return WINDOWS;
            // This branch also catches -1, so UNKNOWN still round-trips through intValue and back.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
