/*
 * Response giving a device's battery level and its sleep or wake status.
 */
package com.cn21.yj.model;

import com.cn21.yj.app.base.BaseEntity;

/**
 * 获取省电模式
 */
public class ElectricStatusAndElectric extends BaseEntity {
    public int battery;
    public int deviceStatus;//1、唤醒 0休眠

}
