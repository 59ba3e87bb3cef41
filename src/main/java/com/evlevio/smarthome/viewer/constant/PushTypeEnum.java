/*
 * Converts the integer push-type codes 1, 2 and 4 to constants and back. The lookup method here is
 * named vauleOfInt.
 */
package com.evlevio.smarthome.viewer.constant;

public enum PushTypeEnum {

    UNKNOWN(-1),
    PUSH_TXT(1),
    PUSH_IMAGE(2),
    PUSH_GIF(4);

    private int value;

    PushTypeEnum(int value) {
        this.value = value;
    }

    public static PushTypeEnum vauleOfInt(int value) {
        switch (value) {
            case 1:
                return PUSH_TXT;
            case 2:
                return PUSH_IMAGE;
            case 4:
                return PUSH_GIF;
            // A combined value such as 6 matches no case and yields UNKNOWN, as does -1.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
