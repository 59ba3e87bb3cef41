/*
 * Reports one device found by a local network search to every search listener. The numeric mobile
 * OS value is converted to OSTypeEnum.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.ILanSearchListener;
import com.evlevio.smarthome.viewer.constant.OSTypeEnum;

/**
 * 局域网搜索设备处理类
 * 
 */
class LanSearchResultTask implements Runnable {

	private final NativeInternal internal;
	private final String deviceId;
	private final String product;
	private final String phoneIp;
	private final String deviceMac;
	private final int mobileOS;

	LanSearchResultTask(NativeInternal internal, String deviceId, String product, String phoneIp, String deviceMac, int mobileOS) {
		this.internal = internal;
		this.deviceId = deviceId;
		this.product = product;
		this.phoneIp = phoneIp;
		this.deviceMac = deviceMac;
		this.mobileOS = mobileOS;
	}

	@Override
	public void run() {
		for (ILanSearchListener listener : internal.lanSearchListeners) {
			// No DeviceIdMapper lookup is done here, so listeners see the device id exactly as
			// reported, followed by product, phone IP and MAC.
			listener.onLanSearchResult(deviceId, product, phoneIp, deviceMac, OSTypeEnum.valueOfInt(mobileOS));
		}
	}
}
