/*
 * Maps device connection states to integer codes and back. Unlisted codes, including UNKNOWN's own
 * -1, decode to UNKNOWN.
 */
package com.evlevio.smarthome.viewer.constant;

public enum DeviceStatusEnum {
		
	UNKNOWN(-1),
	
	/**
	 * 初始化
	 */
	INIT(0),

	/**
	 * 在线
	 */
	ONLINE(1),
	
	/**
	 * 下线
	 */
	OFFLINE(2),
	
	/**
	 * SLEEP
	 */
	SLEEP(3),
	
	/**
	 * 升级
	 */
	UPGRADE(4),
	
	CANUSE(5),
	
	SIM_LIMIT(7);

	private int value;

	private DeviceStatusEnum(int value) {
		this.value = value;
	}

	/**
	 * Code 6 has no constant, so it returns UNKNOWN; the codes jump from CANUSE (5) to SIM_LIMIT
	 * (7).
	 */
	public static DeviceStatusEnum valueOfInt(int type) {
		switch (type) {
		case 0:
			return INIT;

		case 1:
			return ONLINE;

		case 2:
			return OFFLINE;

		case 3:
			return SLEEP;

		case 4:
			return UPGRADE;

		case 5:
			return CANUSE;

		case 7:
			return SIM_LIMIT;

		default:
			return UNKNOWN;
		}
	}

	public int intValue() {
		return value;
	}

}
