/*
 * Relays a device upgrade state and progress value to every upgrade-status listener. The device id
 * is passed as received, without DeviceIdMapper translation.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IUpgradeStatusListener;

/**
 * 升级状态处理类
 * 
 */
class UpgradeStatusTask implements Runnable {

	private final NativeInternal internal;
	private final String deviceId;
	private final int state;
	private final int process;

	UpgradeStatusTask(NativeInternal internal, String deviceId, int state, int process) {
		this.internal = internal;
		this.deviceId = deviceId;
		this.state = state;
		this.process = process;
	}

	@Override
	public void run() {
		for (IUpgradeStatusListener listener : internal.upgradeStatusListeners) {
			listener.onUpgrateStatus(deviceId, state, process);
		}
	}
}
