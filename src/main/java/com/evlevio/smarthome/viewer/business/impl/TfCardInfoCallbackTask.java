/*
 * Answers a TF card query. On success the callback under the task id receives total, used and
 * status as plain ints, otherwise the error code, and the task is then unregistered.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IGetTFCardInfoCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

/**
 * 获取TF卡信息处理类
 * 
 */
class TfCardInfoCallbackTask implements Runnable { // NOSONAR

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final int total;
	private final int used;
	private final int status;

	TfCardInfoCallbackTask(NativeInternal internal, int taskId, int errcode, int total, int used, int status) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.total = total;
		this.used = used;
		this.status = status;
	}

	@Override
	public void run() {
		IGetTFCardInfoCallback callback = internal.getCallback(taskId, IGetTFCardInfoCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				// The three ints are passed without conversion, so their units are whatever the
				// native side reported.
				callback.onSuccess(total, used, status);
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}
}
