package com.cn21.yj.unsdk;

/**
 * Each constant carries its command code as a string; Value() returns it unchanged.
 */
public enum UnsdkCommand {
    /**
     * UNKNOWN uses "-1", outside the four-character form of the other codes.
     */
    UNKNOWN("-1"),
    // 获取配置
    CONFIG("331C"),

    // OSD开关设置
    OSD("341C"),

    // 设备移动通知开关设置
    IOT_SWITCH("3430"),

    // 设备侦测区域设置
    IOT_FIELD("3432"),

    // 声音开关控制
    AUDIO_SWITCH("3434"),

    // 定时录像设置
    DEFINITE_TIME("3436"),

    // 复位
    RESET("3416"),

    // 事件联动时间段设置
    EVENT_LINKAGE("3438"),

    // 图像反转控制
    INVERT_DEVICE("341A"),

    // 重启命令
    REBOOT_DEVICE("3412"),

    // 切换设备名称
    DEVICE_NAME("3466"),

    // SD卡信息获取
    SDCARD_INFO("344E"),

    // 格式化SD卡
    FORMAT_SDCARD("344C"),

    // 升级设备
    UPGRADE_DEVICE("3414"),

    // 开始升级
    START_UPGRADE("3484"),

    // 停止升级
    STOP_UPGRADE("3486"),

    // 获取设备升级状态
    GET_UPGRADE_STATUS("3330"),

    // 唤醒设备
    AWAKE_DEVICE("3474"),

    //设备工作状态获取
    DEVICE_STATUS("3470"),

    // 设备云台参数设置
    PTZ_PARAM("3420"),

    //视频录制设置
    RECORD_PARAM("342C"),

    //休眠等待长续航控制
    WAIT_SLEEP("344A"),

    //清除缓存数据命令
    CLEAR_CACHE("343A"),

    //撤防工作模式设置
    DISMANT_ALARM("346A"),

    //留守工作模式设置
    STAY_ALARM("346C"),

    //快速回复消息发送
    QUICK_REPLY("3490"),

    //设备提示音设置
    IOT_SOUND("3492"),

    //宽动态模式设置
    WIDE_DYNAMIC("346E"),

    //设备各开关状态返回
    SWITCH_STATUS("341E"),

    //触发设备添加预置点预览
    PRESET_POINT("3422"),

    //设备触发巡航预置点预览
    CRUISE_PRESET_POINT("3424"),

    //设备触发看守位
    WATCH_PRESET_POINT("3426"),

    //触发音质设置
    AUTIO_PARAM("342A"),

    //触发Ircut滤光模设置
    IRMODE("342E"),

    //获取设备时区设置
    GET_TIMEZONE("343E"),

    //触发设置设备时区
    SET_TIMEZONE("343C"),

    //设备自检详情获取设置
    SELF_TEST_PRASET("3448"),

    //发送告警通知设置
    SEND_ALARM("3468"),

    //通知设备WiFi和密码
    NETWORK_INFO("3472"),

    //本地录像
    LOCAL_VIDEO("347C"),

    //视频调节命令
    VIDIO_PARAM("3418"),

    // 获取设备能力级
    DEVICE_ABILITY("331A"),

    // 设备配置查询
    CONFIG_QUERY("33A0"),

    // 设备配置设置
    CONFIG_SETTINGS("33A2"),

    // 设置云端参数
    SET_CLOUD_PARAM("3342"),

    //触发设置休眠时间段
    SLEEP_TIME_SETTING("33A8");

    private String value;

    UnsdkCommand(String value) {
        this.value = value;
    }

    /**
     * Returns the code string given in the constant's declaration.
     */
    public String Value() {
        return value;
    }
}
