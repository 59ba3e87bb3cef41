/*
 * Names device configuration sections by power-of-two codes, from 1 to 256, plus ALL (0) and
 * UNKNOWN (-1). valueOfInt and intValue convert between a code and its constant.
 */
package com.evlevio.smarthome.viewer.constant;

public enum DeviceCfgItemEnum {

	/**
	 * 未知
	 */
	UNKNOWN(-1),
	/**
	 * all
	 */
	ALL(0),
	/**
	 * 设备基础
	 */
	DEVICE(1),
	/**
	 * 摄像头影像设置
	 */
	CAMERA(2),
	/**
	 * 云台
	 */
	PTZ(4),
	/**
	 * 云设备联接IoT
	 */
	IN_IOT(8),
	/**
	 * 联接IoT硬件网关
	 */
	IOT_HUB(16),
	/**
	 * 时间安排
	 */
	TIME_POLICY(32),
	/**
	 * 报警配置
	 */
	ALARM_POLICY(64),
	/**
	 * 系统选项
	 */
	SYSTEM(128),
	/**
	 * 服务器设置
	 */
	SERVER_SET(256)
	;
	
	private int value;

	private DeviceCfgItemEnum(int value) {
		this.value = value;
	}

	/**
	 * Only exact single codes match. A sum of sections such as 3 (DEVICE plus CAMERA) falls to the
	 * default and returns UNKNOWN, as does -1.
	 */
	public static DeviceCfgItemEnum valueOfInt(int type) {
		switch (type) {
		case 0:
			return ALL;
		case 1:
			return DEVICE;
		case 2:
			return CAMERA;
		case 4:
			return PTZ;
		case 8:
			return IN_IOT;
		case 16:
			return IOT_HUB;
		case 32:
			return TIME_POLICY;
		case 64:
			return ALARM_POLICY;
		case 128:
			return SYSTEM;
		case 256:
			return SERVER_SET;
		default:
			return UNKNOWN;
		}
	}

	public int intValue() {
		return value;
	}
}
