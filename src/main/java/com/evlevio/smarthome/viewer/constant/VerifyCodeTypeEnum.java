/*
 * Converts integer verification-code type codes to constants and back. The codes start at 0 with
 * REGIST, so 0 is a valid code here and not the unknown case.
 */
package com.evlevio.smarthome.viewer.constant;

public enum VerifyCodeTypeEnum {
    UNKNOWN(-1),
    REGIST(0),
    RESETPSWD(1),
    BIND(2);

    private int value;

    VerifyCodeTypeEnum(int value) {
        this.value = value;
    }

    public static VerifyCodeTypeEnum valueOfInt(int code) {
        switch (code) {
            case 0:
                return REGIST;
            case 1:
                return RESETPSWD;
            case 2:
                return BIND;
            // Any code other than 0, 1 or 2 returns UNKNOWN, whose own value is -1.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
