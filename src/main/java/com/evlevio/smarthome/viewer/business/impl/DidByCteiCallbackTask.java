/*
 * Answers a lookup of device id by CTEI. The callback under the task id gets the resolved device
 * id on success or the error code on failure, and the task is then unregistered.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IGetDidByCTEICallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

/**
 * 根据CTEI获取设备ID处理类
 * 
 */
class DidByCteiCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final String deviceId;

	 DidByCteiCallbackTask(NativeInternal internal, int taskId, int errcode, String deviceId) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.deviceId = deviceId;
	}

	@Override
	public void run() {
		IGetDidByCTEICallback callback = internal.getCallback(taskId, IGetDidByCTEICallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess(deviceId);
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}
}
