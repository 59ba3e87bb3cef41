/*
 * Converts integer device network-setup status codes to constants. The codes are spaced values
 * between 10 and 110 rather than consecutive numbers or bit flags, and valueOfInt matches only the
 * exact listed codes.
 */
package com.evlevio.smarthome.viewer.constant;

public enum SetDevNetStatusEnum {

    UNKNOWN(-1),
    /**
     * OK holds 100, and the two ERR_ constants take 101 and 110, above it. Every other listed code
     * lies below 100.
     */
    GET_ADDR(10),
    CONNECT_SERVER(20),
    RECONNECT_SERVER(21),
    REGISTER(40),
    AUTH(60),
    EXIST_GROUP(70),
    JOIN_GROUP(80),
    OK(100),
    ERR_REGSTER(101),
    ERR_AUTH(110);

    private int value;

    SetDevNetStatusEnum(int value) {
        this.value = value;
    }

    public static SetDevNetStatusEnum valueOfInt(int value) {
        switch (value) {
            case 10:
                return GET_ADDR;
            case 20:
                return CONNECT_SERVER;
            case 21:
                return RECONNECT_SERVER;
            case 40:
                return REGISTER;
            case 60:
                return AUTH;
            case 70:
                return EXIST_GROUP;
            case 80:
                return JOIN_GROUP;
            case 100:
                return OK;
            case 101:
                return ERR_REGSTER;
            case 110:
                return ERR_AUTH;
            default:
                // An in-between value such as 30 or 50 matches no case and returns UNKNOWN, so
                // callers cannot rely on ranges between the listed codes.
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
