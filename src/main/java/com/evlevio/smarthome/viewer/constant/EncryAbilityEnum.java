/*
 * Maps the encryption modes a device supports to integer codes 0 to 2 and back. UNKNOWN (-1)
 * covers any other value.
 */
package com.evlevio.smarthome.viewer.constant;

public enum EncryAbilityEnum {

	UNKNOWN(-1),

	/**
	 * 无加密
	 */
	NO(0),

	/**
	 * Blowfish
	 */
	BLOWFISH(1),

	/**
	 * AES
	 */
	AES(2);

	private int value;

	private EncryAbilityEnum(int value) {
		this.value = value;
	}

	/**
	 * A code of 3 or more, or any negative code, returns UNKNOWN rather than throwing an
	 * exception.
	 */
	public static EncryAbilityEnum valueOfInt(int type) {
		switch (type) {
		case 0:
			return NO;
		case 1:
			return BLOWFISH;
		case 2:
			return AES;
		default:
			return UNKNOWN;
		}
	}

	public int intValue() {
		return value;
	}
}
