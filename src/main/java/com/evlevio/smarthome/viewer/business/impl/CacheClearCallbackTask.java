/*
 * Reports the outcome of a disk-cache clear to the callback registered under its task id, then
 * unregisters the task so it is answered only once.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.ICacheClearCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

/**
 * 清除磁盘缓存处理类
 * 
 */
class CacheClearCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;

	CacheClearCallbackTask(NativeInternal internal, int taskId, int errcode) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
	}

	@Override
	public void run() {
		ICacheClearCallback callback = internal.getCallback(taskId, ICacheClearCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess();
			} else {
				// Every non-success code is reported as the generic ERR value, not as the native
				// errcode.
				callback.onError(ErrorEnum.ERR.intValue());
			}
			internal.removeCallback(taskId);
		}
	}

}
