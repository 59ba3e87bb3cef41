/*
 * Answers a user-id query. On success the callback under the task id receives the user id string,
 * otherwise the native error code, and the task is then removed.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IGetUserIdCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

/**
 * 获取用户ID处理类
 * 
 */
class UserIdCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final String userId;

	UserIdCallbackTask(NativeInternal internal, int taskId, int errcode, String userId) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.userId = userId;
	}

	@Override
	public void run() {
		IGetUserIdCallback callback = internal.getCallback(taskId, IGetUserIdCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess(userId);
			} else {
				callback.onError(errcode);
			}
			// Removal happens only when a callback was found, because getCallback already dropped
			// the task otherwise.
			internal.removeCallback(taskId);
		}
	}
}
