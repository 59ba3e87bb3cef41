/*
 * Moves one add-device result onto the main thread and passes it to every add-device listener,
 * after DeviceIdMapper translates the raw device id.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.evlevio.smarthome.viewer.callback.IAddDeviceListener;

/**
 * 添加设备处理类
 * 
 */
class AddDeviceResultTask implements Runnable {

	private final NativeInternal internal;
	private final String deviceId;
	private final String product;
	private final int addType;

	AddDeviceResultTask(NativeInternal internal, String deviceId, String product, int addType) {
		this.internal = internal;
		this.deviceId = deviceId;
		this.product = product;
		this.addType = addType;
	}

	@Override
	public void run() {
		// 遍历添加设备监听器，回调
		String deviceIdCTEI = DeviceIdMapper.getInstance().deviceIdToCtei(deviceId);
		// The list is copy-on-write, so a listener added or removed during this loop does not
		// break it; the loop walks a snapshot.
		for (IAddDeviceListener listener : internal.addDeviceListeners) {
			// Listeners receive product first and the mapped id second, the reverse of the
			// constructor's order.
			listener.onAddDeviceResult(product, deviceIdCTEI, addType);
		}
	}

}
