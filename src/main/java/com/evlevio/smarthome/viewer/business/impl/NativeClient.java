/*
 * JNI bindings for client-wide setup, auth, time conversion, the local cache and logging, reached
 * through one lazily created instance; the Java side keeps no state.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.TimeBean;

public final class NativeClient {
    public native int init(String tag, String version);
    public native int setOSType(int osType);
    public native int setNetWorkType(int netType);
    public native int setDebugMode(boolean debug);
    public native int destroy();
    public native int setAuthInfo(String authId, String authToken);
    public native int setSignAddress(String address);
    public native int setAppVersion(String version);
    public native int start();
    public native String stampToDate(long millSeconds);
    public native long dateToStamp(String date);
    public native int getLocalCacheSize();
    public native int cleanLocalCache(int fileType);
    public native void parseTime(String timeText, TimeBean time);
    /**
     * Static, so logging works without calling getInstance.
     */
    public static native int writeLog(String text);

    /**
     * The holder class creates the single instance on the first call.
     */
    public static synchronized NativeClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final NativeClient INSTANCE = new NativeClient();
    }

    private NativeClient() {
    }
}
