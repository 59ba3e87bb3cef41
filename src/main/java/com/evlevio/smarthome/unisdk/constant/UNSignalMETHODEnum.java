/*
 * Maps signalling methods to four-character code strings and back. Each constant stores its code
 * in value. valueOfInt, despite its name, takes a String and returns the matching constant.
 * Because every code label is unique and each constant except UNKNOWN has a case,
 * valueOfInt(c.value) returns c for every constant, as long as value is left unchanged.
 */
package com.evlevio.smarthome.unisdk.constant;

public enum UNSignalMETHODEnum {
    /**
     * valueOfInt has no case for "-1"; it reaches UNKNOWN through the default branch, like any
     * unlisted code.
     */
    UNKNOWN("-1"),
    //通用部分
    GETMEDIAINFO("2216"),//获取设备媒体参数
    //设备配置部分
    CONFIG("331C"),//安防模式
    OSD("341C"),//OSD设置
    IOT_SWITCH("3430"),//IOT模式开关
    IOT_FIELD("3432"),//IOT的AES密钥信息
    AUDIO_SWITCH("3434"),//报警/通话提示音开关
    DEFINITE_TIME("3436"),//定时重启时间
    RESET("3416"),//恢复出厂
    EVENT_LINKAGE("3438"),//事件联动
    INVERT_DEVICE("341A"),//倒装
    REBOOT_DEVICE("3412"),//断电重启
    DEVICE_NAME("3466"),//设备名称
    SDCARD_INFO("344E"),//SD卡信息
    FORMAT_SDCARD("344C"),//格式化SD卡
    UPGRADE_DEVICE("3414"),//设备升级
    START_UPGRADE("3484"),//开始升级
    STOP_UPGRADE("3486"),//结束升级
    GET_UPGRADE_STATUS("3330"),//升级进度
    AWAKE_DEVICE("3474"),//唤醒设备
    DEVICE_STATUS("3470"),//设备状态


    //云台部分
    PTZ_PARAM("3420"),//云台转向
    RECORD_PARAM("342C"),//录屏参数
    WAIT_SLEEP("344A"),//等待时长
    CLEAR_CACHE("343A"),//清空缓存
    DISMANT_ALARM("346A"),//拆机告警
    STAY_ALARM("346C"),//在家模式
    QUICK_REPLY("3490"),//快速回复
    IOT_SOUND("3492"),//IOT声音
    WIDE_DYNAMIC("346E"),//宽动态
    SWITCH_STATUS("341E"),//灯状态


    //预置点部分
    PRESET_POINT("3422"),//预置点
    CRUISE_PRESET_POINT("3424"),//巡航
    WATCH_PRESET_POINT("3426"),//看守位
    AUTIO_PARAM("342A"),//双向音频参数
    IRMODE("342E"),//夜视模式


    GET_TIMEZONE("343E"),//获取时区
    SET_TIMEZONE("343C"),//修改时区
    SELF_TEST_PRASET("3448"),//自检参数


    SEND_ALARM("3468"),//发送告警信息
    NETWORK_INFO("3472"),//正在使用的网络信息
    LOCAL_VIDEO("347C"),//本地录屏
    /**
     * Declared after the preset group, yet its code sits among the device configuration codes;
     * only the string matters for lookup.
     */
    VIDIO_PARAM("3418"),//视频参数


    //获取P2PCode
    GETP2PCODE("1010");
    /**
     * Public and non-final; valueOfInt matches fixed literals rather than this field, so a code
     * change must be made in both places.
     */
    public String value;

    private UNSignalMETHODEnum(String value) {
        this.value = value;
    }

    /**
     * Returns the same string as reading value directly.
     */
    public String Value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "341a" yields UNKNOWN while "341A" yields
     * INVERT_DEVICE. A null argument throws NullPointerException, because Java's switch on a
     * String dereferences it. Example: "3420" returns PTZ_PARAM.
     */
    public static UNSignalMETHODEnum valueOfInt(String value) {
        switch (value) {
            case "2216":
                return GETMEDIAINFO;
            case "331C":
                return CONFIG;
            case "341C":
                return OSD;
            case "3430":
                return IOT_SWITCH;
            case "3432":
                return IOT_FIELD;
            case "3434":
                return AUDIO_SWITCH;
            case "3436":
                return DEFINITE_TIME;
            case "3438":
                return EVENT_LINKAGE;
            case "3416":
                return RESET;
            case "341A":
                return INVERT_DEVICE;

            case "3412":
                return REBOOT_DEVICE;
            case "3466":
                return DEVICE_NAME;
            case "344E":
                return SDCARD_INFO;
            case "344C":
                return FORMAT_SDCARD;

            case "3414":
                return UPGRADE_DEVICE;
            case "3484":
                return START_UPGRADE;
            case "3486":
                return STOP_UPGRADE;
            case "3330":
                return GET_UPGRADE_STATUS;

            case "3474":
                return AWAKE_DEVICE;
            case "3470":
                return DEVICE_STATUS;

            case "3420":
                return PTZ_PARAM;


            case "342C":
                return RECORD_PARAM;
            case "344A":
                return WAIT_SLEEP;
            case "343A":
                return CLEAR_CACHE;
            case "346A":
                return DISMANT_ALARM;

            case "346C":
                return STAY_ALARM;
            case "3490":
                return QUICK_REPLY;
            case "3492":
                return IOT_SOUND;
            case "346E":
                return WIDE_DYNAMIC;

            case "341E":
                return SWITCH_STATUS;

            case "3422":
                return PRESET_POINT;
            case "3424":
                return CRUISE_PRESET_POINT;
            case "3426":
                return WATCH_PRESET_POINT;

            case "342A":
                return AUTIO_PARAM;
            case "342E":
                return IRMODE;

            // SET_TIMEZONE is listed before GET_TIMEZONE here, unlike in the declarations; case
            // order has no effect because the labels are unique.
            case "343C":
                return SET_TIMEZONE;
            case "343E":
                return GET_TIMEZONE;
            case "3448":
                return SELF_TEST_PRASET;

            case "3468":
                return SEND_ALARM;
            case "3418":
                return VIDIO_PARAM;
            case "3472":
                return NETWORK_INFO;
            case "347C":
                return LOCAL_VIDEO;

            // A new constant needs a case added above the default branch, or its code maps to
            // UNKNOWN.
            case "1010":
                return GETP2PCODE;
            // Any unlisted code, including lowercase variants and "-1", ends here.
            default:
                return UNKNOWN;
        }
    }
}
