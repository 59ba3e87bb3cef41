/*
 * Maps integer sub-device type codes to constants and back. Each constant stores its code in
 * value, intValue returns it, and valueOfInt turns a received code into a constant through an
 * explicit switch. Codes fall in bands, per the group comments: 0 to 20, 21 to 40, and 1000
 * upward.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 * AIIOT 子设备种类
 * <p>
 */
public enum AIIoTTypeEnum {
    /**
     * 未知
     */
    UNKNOWN(-1),
    /**
     * 红外设备:0~20
     */
    REMOTE_CTRLER(0),       // 遥控器
    DOOR_SWITCH(1),     // 门开关
    SMOKE_TRANSDUCER(2),     // 烟感
    GAS_SENSOR(3),      // 气敏探测器
    LIGHT_SWITCH(4),     // 灯光开关
    CURTAIN(5),     // 窗帘
    JACK(6),     // 插座
    PIR(7),     // 人体探测器
    WATER(8),     // 漏水传感器
    ERG(9),     // 音响
    ALARM_BEER(10),     // 报警器
    JCAK_HVAC(11),     // 新风设备
    MULTI_SWITCH(12),   // 多路灯光开关
    SHUTTER_MOTOR(13),   //卷帘电机

    GLASS_BROKEN_SENSOR(20), //玻璃破碎探测器

    /**
     * 2.4G设备:21~40
     */
    INFRARED_SENSOR(23),    // 红外探测器
    BATTERY_VALVE(24),   // 电池阀
    AIRFLOW_SENSOR(25),    // 气流探测器

    MULTI_CTR(32),   // 多功能控制器
    INTEL_LOCK(33),    // 智能锁
    DOORBELL(34),    // 可视门铃

    CO_SENSOR(40),    // CO 探测器

    /**
     * 网络设备
     */
    MOTION(1000),    // 动作检测, nType:1000
    INNER_DOORBELL(1001),    // 内置门铃, nType:1001
    RECORD(1002),    // 开始/停止录像功能, nType:1002
    INNER_PIR(1003),    // 内置红外探测, nType:1003
    VOICE_ALARM_DETECT(1004),    // 声音报警探测, nType:1004
    SNAP_SHORT(1005),    // 拍照功能, nType:1005
    PTZ(1006),    // 云台控制, nType:1006
    INNER_LAMP(1007),    // 内置探照灯, nType:1007
    INNER_STATE_LAMP(1008),    // 内置状态灯, nType:1008
    BUZZER(1009),    // 蜂鸣器（报警）, nType:1009
    CLOUD_RECORD(1010),    // 云端录像, nType:1010
    CLOUD_SNAP(1011),    // 云端拍照, nType:1011
    CAMERA(1012),    // 摄像头, nType:1012
    EVENT(1013),    // 事件, nType:1013
    ;

    /**
     * The wire code set once by the constructor and returned by intValue. It is not the ordinal:
     * REMOTE_CTRLER has ordinal 1 but code 0, and MOTION has ordinal 23 but code 1000.
     */
    private int value;

    AIIoTTypeEnum(int nCode) {
        value = nCode;
    }

    public int intValue() {
        return value;
    }

    /**
     * Decodes with a switch rather than by scanning values(), so a new constant also needs a case
     * here, or its code decodes to UNKNOWN. For example, valueOfInt(1006) returns PTZ, while
     * valueOfInt(21) returns UNKNOWN because 21 lies in the 2.4G band but has no constant.
     */
    public static AIIoTTypeEnum valueOfInt(int nCode) {
        switch (nCode) {
            case 0:
                return REMOTE_CTRLER;
            case 1:
                return DOOR_SWITCH;
            case 2:
                return SMOKE_TRANSDUCER;
            case 3:
                return GAS_SENSOR;
            case 4:
                return LIGHT_SWITCH;
            case 5:
                return CURTAIN;
            case 6:
                return JACK;
            case 7:
                return PIR;
            case 8:
                return WATER;
            case 9:
                return ERG;
            case 10:
                return ALARM_BEER;
            case 11:
                return JCAK_HVAC;
            case 12:
                return MULTI_SWITCH;
            case 13:
                return SHUTTER_MOTOR;

            // Codes 14 through 19 have no case and fall through to UNKNOWN.
            case 20:
                return GLASS_BROKEN_SENSOR;
            case 23:
                return INFRARED_SENSOR;
            case 24:
                return BATTERY_VALVE;
            case 25:
                return AIRFLOW_SENSOR;

            // Codes 26 through 31 have no constant, so they also decode as UNKNOWN.
            case 32:
                return MULTI_CTR;
            case 33:
                return INTEL_LOCK;
            case 34:
                return DOORBELL;

            // Codes 35 through 39 are likewise unmapped and decode as UNKNOWN.
            case 40:
                return CO_SENSOR;

            case 1000:
                return MOTION;
            case 1001:
                return INNER_DOORBELL;
            case 1002:
                return RECORD;
            case 1003:
                return INNER_PIR;
            case 1004:
                return VOICE_ALARM_DETECT;
            case 1005:
                return SNAP_SHORT;
            case 1006:
                return PTZ;
            case 1007:
                return INNER_LAMP;
            case 1008:
                return INNER_STATE_LAMP;
            case 1009:
                return BUZZER;
            case 1010:
                return CLOUD_RECORD;
            case 1011:
                return CLOUD_SNAP;
            case 1012:
                return CAMERA;
            case 1013:
                return EVENT;

            // Catches every unlisted code, including -1 and other negatives, so the method never
            // returns null.
            default:
                return UNKNOWN;
        }
    }
}
