package com.evlevio.smarthome.unisdk.network.bean;

/**
 * 基础类
 */

public class UNBody {
}
