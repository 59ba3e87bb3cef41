/*
 * Plain holder for the user id, app key, device id and channel that LogProxy copies into config
 * and upload requests. Every field starts null and changes only through its setter.
 */
package com.cn21.cn21log;

/**
 * 上传配置
 */
public class LogConfig {
    /**
     * 用户 id
     */
    private String userId;
    /**
     * 应用 id
     */
    private String appKey;

    /**
     * 设备唯一 id
     */
    private String deviceId;

    /**
     * 渠道
     */
    private String channel;

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
