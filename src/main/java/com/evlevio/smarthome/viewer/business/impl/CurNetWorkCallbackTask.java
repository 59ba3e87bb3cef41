/*
 * Returns current network information to the callback registered for the task, as a NetworkBean on
 * success or the native error code otherwise, and removes the task once answered.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.NetworkBean;
import com.evlevio.smarthome.viewer.callback.ICurNetWorkCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

/**
 * 当前网络信息回调处理类
 * 
 */
class CurNetWorkCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final NetworkBean bean;

	CurNetWorkCallbackTask(NativeInternal internal, int taskId, int errcode, NetworkBean bean) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.bean = bean;
	}

	@Override
	public void run() {
		ICurNetWorkCallback callback = internal.getCallback(taskId, ICurNetWorkCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				// The bean is passed through as received; on the error path it is not used at all.
				callback.onSuccess(bean);
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}

}
