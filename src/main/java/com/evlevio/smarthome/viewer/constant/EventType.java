/*
 * Alarm event types whose codes, apart from UNKNOWN (0) and ALL (-1), are single bits from 0x01 to
 * 0x2000. valueOfInt turns a received code into a constant, and intValue gives the declared code
 * back.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * 告警事件的类型
 **/
public enum EventType {

    UNKNOWN(0x0),             // 未知事件
    MOTION(0x01),            // 移动侦测
    DEVICE_ONLINE(0x02),     // 设备上线
    DEVICE_OFFLINE(0x04),    // 设备断线
    HUMAN_ALARM(0x08),       // 有人闯入
    DOOR_ALARM(0x10),        // 门窗告警
    SMOKE_ALARM(0x20),       // 烟感告警
    GAS_ALARM(0x40),         // 气感告警
    HUMAN_DETECT(0x80),      // 人形报警
    DOORBELL(0x100),         // 外来可视对讲
    INNER_DOORBELL(0x200),   // 室内可视对讲
    LOW_POWER_ALARM(0x400),     // 低电量报警
    LOW_POWER_SHUTDOWN(0x800),  // 低电量关机
    SDCARD_BROKEN(0x1000),      // 存储卡损坏
    MANUAL_SNAP(0x2000),        // 手动抓拍

    /**
     * In two's complement, -1 has every bit set, so used as a mask it covers every flag above.
     */
    ALL(-1);              // 全部


    private int value = 0;

    private EventType(int value) {
        this.value = value;
    }

    /**
     * Matches only exact single codes, not combined masks. For example, 0x09 (MOTION 0x01 plus
     * HUMAN_ALARM 0x08) has no case and returns UNKNOWN, as do 0 and any undeclared value. -1 is
     * matched explicitly to ALL.
     */
    public static EventType valueOfInt(int code) {
        switch (code) {
            case 0x1:
                return MOTION;
            case 0x02:
                return DEVICE_ONLINE;
            case 0x04:
                return DEVICE_OFFLINE;
            case 0x08:
                return HUMAN_ALARM;
            case 0x10:
                return DOOR_ALARM;
            case 0x20:
                return SMOKE_ALARM;
            case 0x40:
                return GAS_ALARM;
            case 0x80:
                return HUMAN_DETECT;
            case 0x100:
                return DOORBELL;
            case 0x200:
                return INNER_DOORBELL;
            case 0x400:
                return LOW_POWER_ALARM;
            case 0x800:
                return LOW_POWER_SHUTDOWN;
            case 0x1000:
                return SDCARD_BROKEN;
            case 0x2000:
                return MANUAL_SNAP;
            case -1:
                return ALL;
            default:
                return UNKNOWN;

        }

    }

    public int intValue() {
        return this.value;
    }
}
