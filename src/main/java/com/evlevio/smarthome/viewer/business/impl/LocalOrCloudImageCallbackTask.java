/*
 * Completes an image download whose callback may be either the local or the cloud variant. The
 * variant is chosen by runtime type, and the task is then removed.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IImageCloudCallback;
import com.evlevio.smarthome.viewer.callback.IImageLocalCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

/**
 * 本地或云端图片下载处理类
 * 
 */
class LocalOrCloudImageCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final String filePath;

	LocalOrCloudImageCallbackTask(NativeInternal internal, int taskId, int errcode, String filePath) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.filePath = filePath;
	}

	@Override
	public void run() {

		// Asking for Object means the cast inside getCallback cannot fail, so the callback is
		// found whichever variant was registered.
		Object callback = internal.getCallback(taskId, Object.class);
		if (null != callback) {
			if (callback instanceof IImageLocalCallback) {
				if (errcode == ErrorEnum.SUCCESS.intValue()) {
					((IImageLocalCallback) callback).onSuccess(filePath);
				} else {
					((IImageLocalCallback) callback).onError(errcode);
				}
			} else {
				// Any callback that is not the local variant is treated as the cloud variant and
				// cast to it.
				if (errcode == ErrorEnum.SUCCESS.intValue()) {
					((IImageCloudCallback) callback).onSuccess(filePath);
				} else {
					((IImageCloudCallback) callback).onError(errcode);
				}
			}
			internal.removeCallback(taskId);
		}
	}
}
