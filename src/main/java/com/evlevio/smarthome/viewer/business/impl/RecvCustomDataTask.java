/*
 * Passes custom bytes from a device to every custom-command listener. The device id is mapped
 * through DeviceIdMapper once before the loop, and all listeners get the same array reference.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.evlevio.smarthome.viewer.callback.IRecvCustomCmdListener;

/**
 * 设备推送自定义数据处理类
 * 
 */
class RecvCustomDataTask implements Runnable {

	private final NativeInternal internal;
	private final String deviceId;
	private final byte[] data;

	RecvCustomDataTask(NativeInternal internal, String deviceId, byte[] data) {
		this.internal = internal;
		this.deviceId = deviceId;
		this.data = data;
	}

	@Override
	public void run() {
		String deviceIdCTEI = DeviceIdMapper.getInstance().deviceIdToCtei(deviceId);
		for (final IRecvCustomCmdListener listener : internal.recvCustomCmdListeners) {
			listener.onRecvCustomData(deviceIdCTEI, data);
		}
	}
}
