/*
 * Response wrapper whose data list holds the returned DeviceInfo records.
 */
package com.cn21.yj.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.ArrayList;

/**
 * 设备列表
 */
public class DeviceListRes extends BaseEntity {
    public ArrayList<DeviceInfo> data;
}
