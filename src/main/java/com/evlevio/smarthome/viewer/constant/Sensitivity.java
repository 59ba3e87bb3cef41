/*
 * Converts the integer codes 1 to 3 to sensitivity levels and back through intValue. The lookup is
 * named vauleOfInt, and there is no UNKNOWN constant to fall back on.
 */
package com.evlevio.smarthome.viewer.constant;

public enum Sensitivity {

    SENSITIVITY_HIGH(1),
    SENSITIVITY_MIDDLE(2),
    SENSITIVITY_LOW(3);

    private int value;

    Sensitivity(int value) {
        this.value = value;
    }

    public static Sensitivity vauleOfInt(int value) {
        switch (value) {
            case 1:
                return SENSITIVITY_HIGH;
            case 2:
                return SENSITIVITY_MIDDLE;
            case 3:
                return SENSITIVITY_LOW;
            // Any unmatched value, for example 0 or 4, becomes SENSITIVITY_LOW, the same result as
            // code 3.
            default:
                return SENSITIVITY_LOW;
        }
    }

    public int intValue() {
        return value;
    }
}
