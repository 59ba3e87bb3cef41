/*
 * Converts integer server status codes to constants and back. The codes run consecutively from
 * INIT at 0 to INTERRUPT at 5, and anything else maps to UNKNOWN.
 */
package com.evlevio.smarthome.viewer.constant;

public enum ServerStatusEnum {

    UNKNOWN(-1),
    INIT(0),
    GET_ADDR(1),
    CONNECT(2),
    LOGIN(3),
    SUCCESS(4),
    INTERRUPT(5);

    private int value;

    /**
     * The parameter is named status, but it is stored as the same value that intValue returns.
     */
    ServerStatusEnum(int status) {
        this.value = status;
    }

    public static ServerStatusEnum valueOfInt(int status) {
        switch (status) {
            case 0:
                return INIT;
            case 1:
                return GET_ADDR;
            case 2:
                return CONNECT;
            case 3:
                return LOGIN;
            case 4:
                return SUCCESS;
            case 5:
                return INTERRUPT;
            // -1, any code below it and any code from 6 upward return UNKNOWN. Because UNKNOWN
            // holds -1, it round-trips.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
