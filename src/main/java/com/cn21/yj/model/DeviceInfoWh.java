/*
 * A bound device's code and display name.
 */
package com.cn21.yj.model;

public class DeviceInfoWh {
    public String deviceCode; // 绑定的设备编号
    public String deviceName; // 设备名称
}
