/*
 * Completes a version check on the main thread: the waiting callback gets an update mode or the
 * error code, and the task is then unregistered.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.ICheckVersionCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.UpdateModeEnum;

/**
 * 检查版本处理类
 * 
 */
class CheckVersionCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final int needUpdate;

	CheckVersionCallbackTask(NativeInternal internal, int taskId, int errcode, int needUpdate) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.needUpdate = needUpdate;
	}

	public void run() {
		ICheckVersionCallback callback = internal.getCallback(taskId, ICheckVersionCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				// needUpdate is the raw int from NativeInternal.onCheckVersion; valueOfInt
				// converts it to the UpdateModeEnum handed to onSuccess.
				callback.onSuccess(UpdateModeEnum.valueOfInt(needUpdate));// NOSONAR
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}
}
