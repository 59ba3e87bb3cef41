/*
 * Response holding a result code and one SaidaDeviceInfo device.
 */
package com.cn21.yj.model;

public class SaidaDeviceInfoRes {
    public int result;//成功返回0
    public SaidaDeviceInfo device;
}
