/*
 * Broadcasts a device configuration change to every config-update listener on the main thread. The
 * raw device id is mapped through DeviceIdMapper and the item number is converted to
 * DeviceCfgItemEnum.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.evlevio.smarthome.viewer.callback.IDeviceCfgUpdateListener;
import com.evlevio.smarthome.viewer.constant.DeviceCfgItemEnum;

/**
 * 摄像机配置更新处理类
 * 
 */
class DeviceConfigUpdateTask implements Runnable {

	private final NativeInternal internal;
	private final String deviceId;
	private final int itemType;

	DeviceConfigUpdateTask(NativeInternal internal, String deviceId, int itemType) {
		this.internal = internal;
		this.deviceId = deviceId;
		this.itemType = itemType;
	}

	@Override
	public void run() {
		// 遍历设备配置更新监听器，回调并传送设备配置更新类型
		String deviceIdCTEI = DeviceIdMapper.getInstance().deviceIdToCtei(deviceId);
		for (IDeviceCfgUpdateListener listener : internal.deviceCfgUpdateListeners) {
			// The id is mapped once before the loop, so every listener receives the same mapped
			// id.
			listener.onDeviceConfigUpdate(deviceIdCTEI, DeviceCfgItemEnum.valueOfInt(itemType));
		}
	}
}
