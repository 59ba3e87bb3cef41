/*
 * Converts the integer update-mode codes 0 to 2 to constants and back. Here 0 is a real code,
 * NO_UPDATE, and not the unknown case.
 */
package com.evlevio.smarthome.viewer.constant;

public enum UpdateModeEnum {
    UNKNOWN(-1),
    NO_UPDATE(0),
    NEED_UPDATE(1),
    MUST_UPDATE(2);

    private int value;

    UpdateModeEnum(int value) {
        this.value = value;
    }

    public static UpdateModeEnum valueOfInt(int value) {
        switch (value) {
            case 0:
                return NO_UPDATE;
            case 1:
                return NEED_UPDATE;
            case 2:
                return MUST_UPDATE;
            // Any code outside 0 to 2, including -1, returns UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
