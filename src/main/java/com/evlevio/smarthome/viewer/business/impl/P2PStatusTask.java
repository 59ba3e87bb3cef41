/*
 * Announces a device's P2P online state to every P2P listener, using the id mapped through
 * DeviceIdMapper.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.evlevio.smarthome.viewer.callback.IDeviceP2PStatusListener;

/**
 * 设备P2P状态处理类
 * 
 */
class P2PStatusTask implements Runnable {

	private final NativeInternal internal;
	private final String deviceId;
	private final int online;

	P2PStatusTask(NativeInternal internal, String deviceId, int online) {
		this.internal = internal;
		this.deviceId = deviceId;
		this.online = online;
	}

	@Override
	public void run() {
		// 遍历设备P2P通道监听器，回调
		for (IDeviceP2PStatusListener listener : internal.deviceP2PStatusListeners) {
			// online equal to 1 is reported as true, and any other value, such as 0 or 2, as
			// false.
			if (online == 1) {
				String deviceIdCTEI = DeviceIdMapper.getInstance().deviceIdToCtei(deviceId);
				// When DeviceIdMapper returns the id unchanged, nothing is sent for either state.
				if (!deviceIdCTEI.equals(deviceId)) {
					listener.onP2PStatus(deviceIdCTEI, true);
				}
			} else {
				String deviceIdCTEI = DeviceIdMapper.getInstance().deviceIdToCtei(deviceId);
				if (!deviceIdCTEI.equals(deviceId)) {
					listener.onP2PStatus(deviceIdCTEI, false);
				}
			}
		}
	}

}
