/*
 * Converts the integer voice-play ability codes 0 to 2 to constants and back. Code 0 maps to
 * NOT_SUPPORT, a known answer that is distinct from UNKNOWN at -1.
 */
package com.evlevio.smarthome.viewer.constant;

public enum VoicePlayAbilityEnum {

    UNKNOWN(-1),
    NOT_SUPPORT(0),
    SIMPLEX(1),
    DUPLEX(2);

    private int value;

    VoicePlayAbilityEnum(int value) {
        this.value = value;
    }

    public static VoicePlayAbilityEnum valueOfInt(int value) {
        switch (value) {
            case 0:
                return NOT_SUPPORT;
            case 1:
                return SIMPLEX;
            case 2:
                return DUPLEX;
            // Codes outside 0 to 2, including -1, return UNKNOWN.
            default:
                return UNKNOWN;
        }
    }

    public int intValue() {
        return value;
    }
}
