/*
 * Converts the integer user configuration item codes 1 and 2 to ACCOUNT and VCARD and back,
 * returning UNKNOWN for any other code, including 0.
 */
package com.evlevio.smarthome.viewer.constant;

public enum UserCfgItemEnum {

    UNKNOWN(-1),
    ACCOUNT(1),
    VCARD(2);

    private int value;

    UserCfgItemEnum(int value) {
        this.value = value;
    }

    public static UserCfgItemEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return ACCOUNT;
            case 2:
                return VCARD;
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
