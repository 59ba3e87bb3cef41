/*
 * SDK log levels coded 1 (ERROR) to 4 (DEBUG), with a conversion in each direction between code
 * and constant.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * SDK日志级别
 **/
public enum LogLevelEnum {

    ERROR(0x01),
    WARNING(0x02),
    INFO(0x03),
    DEBUG(0x04),

    ;

    private int value = 0;

    private LogLevelEnum(int value) {
        this.value = value;
    }

    /**
     * Codes outside 1–4, including 0, become INFO. As a result, valueOfInt(x).intValue() equals x
     * only when x is 1, 2, 3 or 4.
     */
    public static LogLevelEnum valueOfInt(int code) {
        LogLevelEnum lle;
        switch (code) {
            case 1:
                lle= ERROR;
                break;
            case 2:
                lle= WARNING;
                break;
            case 3:
                lle= INFO;
                break;
            case 4:
                lle= DEBUG;
                break;
            default:
                lle= INFO;
        }
        return lle;
    }


    public int intValue() {
        return this.value;
    }
}
