/*
 * Converts integer recording-type codes to constants. The codes are the single bits 0x01 to 0x08,
 * and the fallback is INVALID with -1 rather than an UNKNOWN constant.
 */
package com.evlevio.smarthome.viewer.constant;

public enum RecordType {

    TIMINGRECORD(0x01), // 定时录像
    PRERECORD(0x02),    // 预录像
    SHORTVIDEO(0x04),   // 短视频
    CUSTOMRECORD(0x08), // 自定义录像
    INVALID(-1);

    private int value;

    RecordType(int value) {
        this.value = value;
    }

    public static RecordType valueOfInt(int value) {
        switch (value) {
            case 0x01:
                return TIMINGRECORD;
            case 0x02:
                return PRERECORD;
            case 0x04:
                return SHORTVIDEO;
            case 0x08:
                return CUSTOMRECORD;
            // Any value that is not exactly one of the four bits, such as 0x03 or 0, returns
            // INVALID. -1 also lands here, so INVALID round-trips.
            default:
                return INVALID;
        }
    }

    public int intValue() {
        return value;
    }
}
