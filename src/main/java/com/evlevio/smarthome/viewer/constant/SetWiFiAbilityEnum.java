/*
 * Converts integer Wi-Fi setup ability codes to constants. The five codes 1, 2, 4, 8 and 16 are
 * distinct powers of two, and intValue returns the code that valueOfInt accepts.
 */
package com.evlevio.smarthome.viewer.constant;

public enum SetWiFiAbilityEnum {

    UNKNOWN(-1),
    AP(1),
    SOUND(2),
    SMARTLINK(4),
    QRCODE(8),
    WIRED(16);

    private int value;

    SetWiFiAbilityEnum(int value) {
        this.value = value;
    }

    public static SetWiFiAbilityEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return AP;
            case 2:
                return SOUND;
            case 4:
                return SMARTLINK;
            case 8:
                return QRCODE;
            case 16:
                return WIRED;
            // A value that sets more than one bit, such as 3 or 24, is not split into abilities;
            // it returns UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
