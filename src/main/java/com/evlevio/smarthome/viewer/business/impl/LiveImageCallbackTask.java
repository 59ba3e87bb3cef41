/*
 * Hands a captured live image as raw bytes to the callback registered under the task id, or the
 * error code on failure, and unregisters the task afterwards.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.ILiveImageCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

/**
 * 获取实况相关处理类
 * 
 */
class LiveImageCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final byte[] image;

	LiveImageCallbackTask(NativeInternal internal, int taskId, int errcode, byte[] image) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.image = image;
	}

	@Override
	public void run() {
		ILiveImageCallback callback = internal.getCallback(taskId, ILiveImageCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				// The array is passed by reference, so the callback receives the same bytes the
				// task was built with.
				callback.onSuccess(image);
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}

}
