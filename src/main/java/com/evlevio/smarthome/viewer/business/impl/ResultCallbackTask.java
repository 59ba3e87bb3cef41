/*
 * Completes any request that needs only success or failure. The callback under the task id gets
 * onSuccess or onError with the native code, and the task is then removed.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IResultCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

/**
 * 通用结果处理类
 * 
 */
class ResultCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int       taskId;
	private final int       errcode;

	ResultCallbackTask(NativeInternal internal, int taskId, int errcode) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
	}

	@Override
	public void run() {
		IResultCallback callback = internal.getCallback(taskId, IResultCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess();
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}
}
