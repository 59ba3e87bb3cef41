/*
 * Converts the integer control codes 1 to 4 to UP, DOWN, LEFT and RIGHT, and back through
 * intValue. Unlike the ability enums, these codes are consecutive, not powers of two.
 */
package com.evlevio.smarthome.viewer.constant;

public enum PTZCtrlTypeEnum {
    UNKNOWN(-1),
    UP(1),
    DOWN(2),
    LEFT(3),
    RIGHT(4);

    private int value;

    PTZCtrlTypeEnum(int value) {
        this.value = value;
    }

    public static PTZCtrlTypeEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return UP;
            case 2:
                return DOWN;
            case 3:
                return LEFT;
            case 4:
                return RIGHT;
            // Zero, negatives and anything above 4 return UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
