/*
 * Converts integer stream-type codes to constants and back. AV holds 3, which equals VIDEO's 1
 * plus AUDIO's 2.
 */
package com.evlevio.smarthome.viewer.constant;

public enum StreamTypeEnum {

    UNKNOWN(-1),
    VIDEO(1),
    AUDIO(2),
    AV(3);

    private int value;

    StreamTypeEnum(int value) {
        this.value = value;
    }

    public static StreamTypeEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return VIDEO;
            case 2:
                return AUDIO;
            case 3:
                return AV;
            // Codes other than 1, 2 and 3 return UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
