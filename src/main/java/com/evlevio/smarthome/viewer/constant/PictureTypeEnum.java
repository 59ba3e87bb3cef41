/*
 * Converts integer picture-type codes to constants. The codes are powers of two from 1 to 8, and
 * intValue returns the same code that valueOfInt accepts.
 */
package com.evlevio.smarthome.viewer.constant;

public enum PictureTypeEnum {

    UNKNOWN(-1),
    NORMAL(1),
    MIDDLE(2),
    SMALL(4),
    ICON(8);

    private int value;

    PictureTypeEnum(int value) {
        this.value = value;
    }

    public static PictureTypeEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return NORMAL;
            case 2:
                return MIDDLE;
            case 4:
                return SMALL;
            case 8:
                return ICON;
            // Each case matches exactly one code, so a combined value like 6 (2 plus 4) returns
            // UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
