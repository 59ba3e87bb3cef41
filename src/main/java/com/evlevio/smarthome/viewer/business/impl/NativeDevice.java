/*
 * JNI bindings for device-side init, teardown and group listing through one lazily created
 * instance. Unlike the other calls, getGroupList returns its data directly as a List of GroupBean.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.GroupBean;

import java.util.List;

/**
 * 设备管理类
 *
 */
public class NativeDevice {

    public static synchronized NativeDevice getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final NativeDevice INSTANCE = new NativeDevice();
    }

    private NativeDevice() {
    }

    //region 来自java-服务接口调用
    public native int init();

    public native int destroy();

    public native List<GroupBean> getGroupList();
    //endregion
}
