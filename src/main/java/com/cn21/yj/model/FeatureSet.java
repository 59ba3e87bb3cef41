package com.cn21.yj.model;

import java.io.Serializable;

/**
 * 设备能力集
 */

public class FeatureSet implements Serializable {
    public String featureId;//云端返回字段
    public String deviceModel;//云端返回字段
    public String deviceVersion;//云端返回字段
    public String frameSize;//单类型类型以及默认码率
    /**
     * DeviceInfo.getVideoInfo matches only the exact lowercase "h265" here; "H265" would not take
     * the H.265 decoder path.
     */
    public String mainStreamCode;//云端返回字段
    public String subStreamCode;//云端返回字段
    public String presetPoint;//云端返回字段预置点，根据'|'分割
    public String motionDetection;//云端返回字段
    /**
     * Most flags use 0 for unsupported, but rebootFlag and qrCodeFlag state 1 as the supported
     * value.
     */
    public int ptzFlag;//是否支持云台 0 表示不支持
    public int rebootFlag;//是否支持重启 1 表示支持
    public int motionDetectionFlag;//是否支持动检
    public int focusFlag;//是否支持聚焦 0 表示不支持
    public int presetPointFlag;//是否支持预置点 0 表示不支持
    public int watchPresetFlag;//是否支持手表选择预置点 0 表示不支持
    public int cruiseFlag;//是否支持巡航 0 表示不支持
    public int qrCodeFlag;//是否支持二维码 1 表示支持
    public int ptzSpeedFlag;//是否支持分类预置点组
    public int connectSSIDCable;//是否支持配置WIFI SSID 名称
    public int macAddress;//是否支持配置设备WIFI的MAC 地址
    public int ipAddress;//是否支持修改设备IP 地址

    //老设备新OSD，增扩功能
    public int statusLampFlag;//是否支持状态灯 0 表示不支持
    public int microPhoneFlag;//是否支持灵敏度 0 表示不支持
    public int alarmVoiceFlag;//是否支持声音告警 0 表示不支持
    public int voiceAlarmDetectionFlag;//是否支持声音告警灵敏度 0 表示不支持
    public int alarmRecordFlag;//是否支持告警录像时长 0 表示不支持
    public int alarmPictureFlag;//是否支持告警抓拍 0 表示不支持
    public int timeDormancyFlag;//是否支持休眠时间 0 表示不支持
    public int alarmPolicyFlag;//是否支持告警加密 0 表示不支持
    public int moveTrackFlag;//是否支持移动追踪 0 表示不支持
    public int voiceTrackFlag;//是否支持声音追踪 0 表示不支持
    public int infraredDetectionFlag;//是否支持红外检测 0 表示不支持
    public int localStoreFlag;//是否支持本地存储 0 表示不支持
    public int voicePlayFlag;//是否支持语音播放 0 表示不支持
    public int alarmLightFlag;//是否支持告警灯 0 表示不支持
    public int osdSetFlag;//是否支持osd，选项设置 0 表示不支持

    public int aiCameraFlag;//是否支持人脸检测和人形检测0：否。1：AI摄像机。2：人脸抓拍机
    public int fullHDFlag;//是否支持1080P/720P流畅度不足提示。0：否。1：1080P。2：720P
    public int imageInversionFlag;//是否支持画面翻转。0：否。1：是
    public int h265Support;//是否支持H265。0：不支持。1：支持

    /** Setters of the older feature API, which gives the stream codes as numbers. */
    public void setH265Support(boolean support) {
        h265Support = support ? 1 : 0;
    }

    public void setMainStreamCode(Integer code) {
        mainStreamCode = String.valueOf(code);
    }

    public void setSubStreamCode(Integer code) {
        subStreamCode = String.valueOf(code);
    }
}
