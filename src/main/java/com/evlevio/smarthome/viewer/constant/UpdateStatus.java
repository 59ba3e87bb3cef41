/*
 * Converts the integer update status codes 0 to 6 to constants and back. There is no UNKNOWN
 * constant, so ERROR also serves as the fallback.
 */
package com.evlevio.smarthome.viewer.constant;

public enum UpdateStatus {
    INIT(0),
    CHECK(1),
    DOWN(2),
    UPLOAD(3),
    RECORVER(4),
    COMPLETE(5),
    ERROR(6);

    private int value;

    UpdateStatus(int value) {
        this.value = value;
    }

    public static UpdateStatus valueOfInt(int value) {
        switch (value) {
            case 0:
                return INIT;
            case 1:
                return CHECK;
            case 2:
                return DOWN;
            case 3:
                return UPLOAD;
            case 4:
                return RECORVER;
            case 5:
                return COMPLETE;
            case 6:
                return ERROR;
            // An out-of-range code such as 7 or -1 gives ERROR, the same as code 6, so after
            // conversion a caller cannot tell the two apart.
            default:
                return ERROR;
        }
    }

    public int intValue() {
        return value;
    }
}
