/*
 * Converts between the integer codes 1, 2 and 4 and the constants P, T and Z, with UNKNOWN for any
 * other code.
 */
package com.evlevio.smarthome.viewer.constant;

public enum PTZAbilityEnum {

    UNKNOWN(-1),
    P(1),
    T(2),
    Z(4);

    private int value;

    PTZAbilityEnum(int value) {
        this.value = value;
    }

    public static PTZAbilityEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return P;
            case 2:
                return T;
            case 4:
                return Z;
            // Only single codes match, so a sum such as 7 returns UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
