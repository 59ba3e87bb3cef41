/*
 * Converts the integer rotate-mode codes 1, 2, 4 and 8 to constants and back. Each constant owns
 * one bit, and valueOfInt matches only exact codes.
 */
package com.evlevio.smarthome.viewer.constant;

public enum RotateModeEnum {

    UNKNOWN(-1),
    VERTICAL_UP(1),
    VERTICAL_DOWN(2),
    MIRROR_LEFT(4),
    MIRROR_RIGHT(8);

    private int value;

    RotateModeEnum(int value) {
        this.value = value;
    }

    public static RotateModeEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return VERTICAL_UP;
            case 2:
                return VERTICAL_DOWN;
            case 4:
                return MIRROR_LEFT;
            case 8:
                return MIRROR_RIGHT;
            // A combination such as 5 (1 plus 4) is not split into two modes; it returns UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }

}
