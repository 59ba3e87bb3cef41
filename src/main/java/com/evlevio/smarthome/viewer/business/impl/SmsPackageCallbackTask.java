/*
 * Answers an SMS package query. On success the callback under the task id receives the total and
 * remaining counts, otherwise the error code, and the task is then removed.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IGetSMSPackageCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

/**
 * 短信套餐查询处理类
 * 
 */
class SmsPackageCallbackTask implements Runnable { // NOSONAR

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final int total;
	private final int remain;

	SmsPackageCallbackTask(NativeInternal internal, int taskId, int errcode, int total, int remain) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.total = total;
		this.remain = remain;
	}

	@Override
	public void run() {
		IGetSMSPackageCallback callback = internal.getCallback(taskId, IGetSMSPackageCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				// total and remain are passed in that order, as the constructor stored them.
				callback.onSuccess(total, remain);
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}
}
