/*
 * Converts integer resolution codes to constants. Each code is a distinct power of two from 1 to
 * 1024, so the eleven sized constants occupy bits 0 through 10, and intValue returns the code that
 * valueOfInt accepts.
 */
package com.evlevio.smarthome.viewer.constant;

public enum ResolutionEnum {

    UNKNOWN(-1),
    /**
     * These names start with an underscore because a Java identifier cannot begin with a digit.
     */
    _360P(1),
    _480P(2),
    _720P(4),
    _960P(8),
    _1080P(16),
    _1200P(32),
    _300W(64),
    _400W(128),
    _500W(256),
    _4K(512),
    _8K(1024);

    private int value;

    ResolutionEnum(int value) {
        this.value = value;
    }

    public static ResolutionEnum valueOfInt(int value) {
        switch (value) {
            case 1:
                return _360P;
            case 2:
                return _480P;
            case 4:
                return _720P;
            case 8:
                return _960P;
            case 16:
                return _1080P;
            case 32:
                return _1200P;
            case 64:
                return _300W;
            case 128:
                return _400W;
            case 256:
                return _500W;
            case 512:
                return _4K;
            case 1024:
                return _8K;
            // Only an exact single code matches. 48 (16 plus 32), 0 and 2048 all return UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
