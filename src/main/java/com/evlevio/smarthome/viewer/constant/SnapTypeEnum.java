/*
 * Converts the integer snapshot-type codes 1, 2 and 4 to constants and back, with UNKNOWN for
 * every other code.
 */
package com.evlevio.smarthome.viewer.constant;

public enum SnapTypeEnum {

    UNKNOWN(-1),

    /* 自动截图 */
    AUTO(1),

    /* 手动截图 */
    MANUAL(2),

    /* 人为事件，定时消息，移动侦测等截图 */
    EVENT(4);

    private int value;

    SnapTypeEnum(int value) {
        this.value = value;
    }

    public static SnapTypeEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return AUTO;
            case 2:
                return MANUAL;
            case 4:
                return EVENT;
            // Only exact codes match, so a combined value like 5 (1 plus 4) returns UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
