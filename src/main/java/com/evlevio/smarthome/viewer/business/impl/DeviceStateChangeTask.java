/*
 * Records a device's new state, then announces it twice: status listeners get the raw device id,
 * and can-use listeners get the mapped id.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.evlevio.smarthome.viewer.callback.IDeviceCanUseListener;
import com.evlevio.smarthome.viewer.callback.IDeviceStatusListener;
import com.evlevio.smarthome.viewer.constant.DeviceStatusEnum;

/**
 * 设备状态变化处理类
 * 
 */
class DeviceStateChangeTask implements Runnable {

	private final NativeInternal internal;
	private final int state;
	private final String deviceId;
	private final String product;

	DeviceStateChangeTask(NativeInternal internal, int state, String deviceId, String product) {
		this.internal = internal;
		this.state = state;
		this.deviceId = deviceId;
		this.product = product;
	}

	@Override
	public void run() {
		DeviceStatusEnum convert = DeviceStatusEnum.valueOfInt(state);
		// The map is updated before any listener runs, so a listener that reads getDeviceStatusMap
		// already sees the new state.
		internal.deviceStatusMap.put(deviceId, state);
		// 遍历设备状态监听器，回调并传送设备状态类型
		for (IDeviceStatusListener listener : internal.deviceStatusListeners) {
			listener.onDeviceStatusChange(product, deviceId, convert);
		}

		String deviceIdCTEI = DeviceIdMapper.getInstance().deviceIdToCtei(deviceId);
		// Can-use listeners are skipped when DeviceIdMapper returns the id unchanged. Otherwise
		// they receive true only for the CANUSE state and false for every other state.
		if (!deviceIdCTEI.equals(deviceId)) {
			for(IDeviceCanUseListener deviceCanUseListener : internal.deviceCanUseListeners) {
				deviceCanUseListener.onDeviceCanUse(deviceIdCTEI, convert == DeviceStatusEnum.CANUSE);
			}
		}
	}
}
