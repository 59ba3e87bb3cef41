/*
 * Reports a media stream state to the callback registered under the task id. On success the VOD
 * type is converted to VODTypeEnum; on failure the error code is passed on.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IMediaStreamStateCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.constant.VODTypeEnum;

/**
 * 媒体流状态回调处理类
 * 
 */
class MediaStreamStateTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final int vodType;

	MediaStreamStateTask(NativeInternal internal, int taskId, int errcode, int vodType) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.vodType = vodType;
	}

	@Override
	public void run() {
		IMediaStreamStateCallback callback = internal.getCallback(taskId, IMediaStreamStateCallback.class);
		// The task is not removed afterwards, so later state reports for the same id still reach
		// this callback.
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess(VODTypeEnum.valueOfInt(vodType));
			} else {
				callback.onError(errcode);
			}
		}
	}
}
