/*
 * Completes a create-group request. On success the new group id and name reach the waiting
 * callback, otherwise the error code does. In both cases the task id is then released, so any
 * later result for it finds no callback.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.ICreateGroupCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

/**
 * 创建通道回调处理类
 * 
 */
class CreateGroupCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final String groupId;
	private final String groupName;

	CreateGroupCallbackTask(NativeInternal internal, int taskId, int errcode, String groupId, String groupName) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public void run() {
		ICreateGroupCallback callback = internal.getCallback(taskId, ICreateGroupCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess(groupId, groupName);
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}
}
