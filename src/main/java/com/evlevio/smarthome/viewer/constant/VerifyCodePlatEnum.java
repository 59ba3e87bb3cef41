/*
 * Converts the integer verification-code platform codes 1 to 3 to constants and back through
 * intValue, with UNKNOWN for any other code.
 */
package com.evlevio.smarthome.viewer.constant;

public enum VerifyCodePlatEnum {

    UNKNOWN(-1),
    MOBSDK(1),
    HMSDK(2),
    EMAILSDK(3);

    private int value;

    VerifyCodePlatEnum(int value) {
        this.value = value;
    }

    public static VerifyCodePlatEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return MOBSDK;
            case 2:
                return HMSDK;
            case 3:
                return EMAILSDK;
            // Zero, negatives and anything above 3 return UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }

}
