/*
 * Converts integer VOD command codes to constants and back. The codes skip 4, 5 and 8, and
 * valueOfInt accepts only the seven listed values.
 */
package com.evlevio.smarthome.viewer.constant;

public enum VODTypeEnum {
    UNKNOWN(-1),
    CREATE(1),
    PAUSE(2),
    REPLAY(3),
    TEARDOWN(6),
    KEYFRAME(7),
    SEEK(9),
    CLOSE(10);

    private int value;

    VODTypeEnum(int value) {
        this.value = value;
    }

    public static VODTypeEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return CREATE;
            case 2:
                return PAUSE;
            case 3:
                return REPLAY;
            case 6:
                return TEARDOWN;
            case 7:
                return KEYFRAME;
            case 9:
                return SEEK;
            case 10:
                return CLOSE;
            // The skipped codes 4, 5 and 8, along with 0, negatives and anything above 10, return
            // UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
