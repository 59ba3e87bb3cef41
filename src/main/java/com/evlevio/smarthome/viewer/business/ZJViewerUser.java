/*
 * Declares the account and device operations a concrete user manager must supply: logout,
 * third-party login, scanning for and binding devices in AP mode, device removal, local cache size
 * and cleanup, the Wi-Fi list, the session limit, lookup by CTEI and pan-tilt control. Most
 * methods report results through the callback passed in. Many also return a Request2, which
 * declares no methods of its own. RequestImpl is the implementation shown, and its cancel() stops
 * the work by its handle.
 */
package com.evlevio.smarthome.viewer.business;

import com.evlevio.smarthome.viewer.callback.ICacheSizeCallback;
import com.evlevio.smarthome.viewer.callback.IDirectDeviceCallback;
import com.evlevio.smarthome.viewer.callback.IGetDidByCTEICallback;
import com.evlevio.smarthome.viewer.callback.IGetWiFiListCallback;
import com.evlevio.smarthome.viewer.callback.IP2PAuthCallback;
import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.PTZCtrlTypeEnum;

/**
 * 用户管理类
 *
 */
public abstract class ZJViewerUser {

    //region 数据初始化
    protected abstract void initUser();

    /**
     * initUser and releaseUser are protected hooks for the subclass. Nothing in this class calls
     * them, the constructor included, so whoever extends it decides when setup and teardown run.
     */
    protected abstract void releaseUser();
    //endregion

    public ZJViewerUser() {
    }

    /**
     * 退出账号
     */
    public abstract void logout();


    /**
     * 设置第三方登录信息
     *
     * @param platform    第三方平台
     */
    public abstract void setThirdAccount(String openId, String accessToken, int platform, IResultCallback resultCallback, IP2PAuthCallback p2PAuthCallback);

    /**
     * 开启扫描设备AP热点模式(AP绑定模式)
     */
    public abstract void startDirect(IDirectDeviceCallback directDeviceCallback);

    /**
     * 停止扫描设备AP热点(AP绑定模式)
     */
    public abstract void stopDirect();


    /**
     * 将wifi热点设备添加到设备列表
     *
     * @param deviceId  通过wifi热点得到的deviceId
     * @param deviceAp  通过wifi热点得到的deviceAP
     * @param devicePwd 设备wifi热点密码
     */
    public abstract void activatorDeviceByAP(String deviceId, String deviceAp, String devicePwd);

    /**
     * 删除设备
     */
    public abstract Request2 removeDevice(String deviceId, IResultCallback callback);

    /**
     * 清除本地存储数据
     */
    public abstract Request2 cleanLocalCache(int fileType, IResultCallback callback);

    /**
     * 获取本地存储大小
     */
    public abstract Request2 getLocalCacheSize(ICacheSizeCallback cacheSizeCallback);

    /**
     * 获取wiFi列表
     */
    public abstract void getWiFiList(IGetWiFiListCallback getWiFiListCallback);


    /**
     * 设置最大会话数
     */
    public abstract Request2 setMaxSessionCount(String deviceId, int maxCount, IResultCallback callback);

    /**
     * 通过CTEI获取设备id
     */
    public abstract Request2 getDeviceIdByCTEI(String featureCodeSearch, String keys, IGetDidByCTEICallback callback);

    /**
     * 云台控制:开始转动
     *
     * @param directionType {@link PTZCtrlTypeEnum}
     */
    public abstract Request2 startCtrlPtz(String deviceId, PTZCtrlTypeEnum directionType, int times, int speed, IResultCallback resultCallback);

    /**
     * 结束转动
     */
    public abstract Request2 stopCtrlPtz(String deviceId, IResultCallback callback);

    /**
     * 开启或关闭巡航
     */
    public abstract Request2 ctrlPtzToCruise(String deviceId, int open, IResultCallback resultCallback);

    /**
     * 控制转动到预置位
     */
    public abstract Request2 ctrlPtzToPresetPoint(String deviceId, int presetId, IResultCallback resultCallback);

}
