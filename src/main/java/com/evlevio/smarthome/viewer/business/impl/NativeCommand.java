/*
 * JNI bindings that send device commands (pan-tilt moves, presets, cruise, the Wi-Fi list and the
 * session limit) through one lazily created instance. Each call returns an int from native code.
 */
package com.evlevio.smarthome.viewer.business.impl;

/**
 * 控制命令下发
 *
 */
public class NativeCommand {

    public static synchronized NativeCommand getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final NativeCommand INSTANCE = new NativeCommand();
    }

    private NativeCommand() {
    }

    //region 来自java-服务接口调用
    public native int init();

    public native int destroy();

    /**
     * ctrlType is a plain int here, where ZJViewerUser takes a PTZCtrlTypeEnum.
     */
    public native int startCtrlPtz(String deviceId, int ctrlType, int times, int speed);

    public native int stopCtrlPtz(String deviceId);

    public native int ctrlPtzToPresetPoint(String deviceId, int point);

    public native int ctrlPtzToCruise(String deviceId, int open);

    public native int getWiFiList(String deviceId);

    public native int setMaxSessionCount(String deviceId, int count);
    //endregion
}
