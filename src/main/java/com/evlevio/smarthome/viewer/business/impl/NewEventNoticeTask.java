/*
 * Delivers a new event notice to every event listener with the device id translated by
 * DeviceIdMapper. The event type stays numeric, and the third value, named time in
 * onNewEventNotify, is passed on as content.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;
import com.evlevio.smarthome.viewer.callback.IEventNoticeListener;

/**
 * 新的推送消息处理类
 * 
 */
class NewEventNoticeTask implements Runnable {

	private final NativeInternal internal;
	private final String deviceId;
	private final int eventType;
	private final String content;

	NewEventNoticeTask(NativeInternal internal, String deviceId, int eventType, String content) {
		this.internal = internal;
		this.deviceId = deviceId;
		this.eventType = eventType;
		this.content = content;
	}

	@Override
	public void run() {
		String deviceIdCTEI = DeviceIdMapper.getInstance().deviceIdToCtei(deviceId);
		for (IEventNoticeListener listener : internal.eventNoticeListeners) {
			listener.onNewEventNotify(deviceIdCTEI, eventType, content);
		}
	}
}
