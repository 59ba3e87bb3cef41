/*
 * Maps wake-capability codes to constants and back, via intValue and valueOfInt.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 设备所支持的唤醒能力
 * <p>
 */
public enum AwakeAbilityEnum {
    /**
     * 未知
     */
    UNKNOWN(-1),
    /**
     * 不支持
     */
    NOT_SUPPORT(0),
    /**
     * 本地唤醒
     * 仅支持本地唤醒,也就是指一定要和IPC在同一个局域网内的时候才能唤醒
     */
    LOCAL_AWAKE(1),
    /**
     * 远程唤醒
     * 支持远程唤醒
     */
    REMOTE_AWAKE(2),
    ;

    private int value;

    AwakeAbilityEnum(int nCode) {
        value = nCode;
    }

    public int intValue() {
        return value;
    }

    /**
     * Zero decodes to NOT_SUPPORT, which is distinct from UNKNOWN; only codes other than 0, 1 and
     * 2, for example 3 or -1, give UNKNOWN.
     */
    public static AwakeAbilityEnum valueOfInt(int nCode) {
        switch (nCode) {
            case 0:
                return NOT_SUPPORT;
            case 1:
                return LOCAL_AWAKE;
            case 2:
                return REMOTE_AWAKE;
            default:
                return UNKNOWN;
        }
    }
}
