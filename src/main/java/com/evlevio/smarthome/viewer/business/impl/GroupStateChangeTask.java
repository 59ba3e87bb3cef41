/*
 * Signals every group-status listener that group state changed. No details are carried, so
 * listeners receive only the signal.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IGroupStatusListener;

/**
 * 通道状态变化处理类
 * 
 */
class GroupStateChangeTask implements Runnable {

	private final NativeInternal internal;

	GroupStateChangeTask(NativeInternal internal) {
		this.internal = internal;
	}

	@Override
	public void run() {
		// 遍历通道状态监听器，发送通道状态变化信息
		for (IGroupStatusListener listener : internal.groupStatusListeners) {
			listener.onGroupStatusChange();
		}
	}

}
