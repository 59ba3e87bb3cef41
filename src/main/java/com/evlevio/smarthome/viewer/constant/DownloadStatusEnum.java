/*
 * Maps download progress states 0 to 3 to constants and back, with UNKNOWN (-1) for anything else.
 */
package com.evlevio.smarthome.viewer.constant;

public enum DownloadStatusEnum {
	
	UNKNOWN(-1),
	
    INIT(0),

  
    PROCESSING(1),
    
    END(2),
    
    FAIL(3);

	private int value;

	private DownloadStatusEnum(int value) {
		this.value = value;
	}

	/**
	 * Any value outside 0 to 3 returns UNKNOWN, for example 4 or -1.
	 */
	public static DownloadStatusEnum valueOfInt(int type) {
		switch (type) {
		case 0:
			return INIT;

		case 1:
			return PROCESSING;

		case 2:
			return END;

		case 3:
			return FAIL;

		default:
			return UNKNOWN;
		}
	}

	public int intValue() {
		return value;
	}

}
