/*
 * Routes a charge-package query result to the callback waiting under its task id. It passes the
 * package list on success or the native error code otherwise, then drops the task from the pending
 * map.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.ChargePackageBean;
import com.evlevio.smarthome.viewer.callback.IChargePackageCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.util.List;

/**
 * 计费套餐查询处理类
 * 
 */
class ChargePackageCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final List<ChargePackageBean> chargePackages;

	ChargePackageCallbackTask(NativeInternal internal, int taskId, int errcode, List<ChargePackageBean> chargePackages) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.chargePackages = chargePackages;
	}

	public void run() {
		// This is null when the task was already removed, for example by an earlier result or by
		// clearCallbacks, and then nothing is reported.
		IChargePackageCallback callback = internal.getCallback(taskId, IChargePackageCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess(chargePackages);
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}
}
