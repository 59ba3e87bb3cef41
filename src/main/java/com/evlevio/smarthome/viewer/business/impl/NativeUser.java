/*
 * JNI bindings for the account through one lazily created instance: third-party login, the session
 * id and token, device binding by CTEI or by device AP, device removal and request cancelling.
 */
package com.evlevio.smarthome.viewer.business.impl;

/**
 * 家庭账号管理类
 *
 */
public final class NativeUser {

    public static synchronized NativeUser getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final NativeUser INSTANCE = new NativeUser();
    }

    private NativeUser() {
    }

    //region 来自java-服务接口调用
    public native int init();

    public native int destroy();

    /**
     * The id and the token come back directly as strings, unlike the int results of the other
     * calls.
     */
    public native String getUsrId();

    public native String getUsrToken();

    public native int setThirdPartyInfo(int type, String openId, String accessToken);

    public native int loginByThirdParty(int type, String openId, String accessToken);

    public native int logout();

    public native int addDeviceByCTEI(String singleBindBeanStr);

    public native int getDeviceIdByCTEI(String featureCodeSearch, String keys);

    public native int addDeviceByDeviceAP(String deviceId, String ap, String password, String name, String connectType);

    public native int removeDevice(String deviceId, String userId);

    /**
     * 通过设备wifi热点获取deviceId
     */
    public native String getDeviceIdBySsid(String account);

    /**
     * 连接指定热点的设备AP
     * @param deviceSsid  设备AP
     */
    public native int connectDeviceByAP(String deviceSsid);

    /**
     * 断开设备wifi热点
     */
    public native int disconnectDeviceByAP(String deviceSsid);

    /**
     * RequestImpl.cancel sends here the handle of any request that is neither a stream nor an
     * image download.
     */
    public native int cancelRequest(int handle);
    //endregion
}
