package com.evlevio.smarthome.viewer.business;

/**
 * 请求基类
 *
 */
public interface Request2 {
}
