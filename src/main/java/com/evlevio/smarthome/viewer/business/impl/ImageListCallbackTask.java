/*
 * Completes an image-list query on the main thread. The callback under the task id receives the
 * ImageBean list on success or the native error code otherwise.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.ImageBean;
import com.evlevio.smarthome.viewer.callback.IImageListCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.util.List;

/**
 * 回看事件图片列表信息处理类
 * 
 */
class ImageListCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final List<ImageBean> images;

	ImageListCallbackTask(NativeInternal internal, int taskId, int errcode, List<ImageBean> images) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.images = images;
	}

	@Override
	public void run() {
		IImageListCallback callback = internal.getCallback(taskId, IImageListCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess(images);
			} else {
				callback.onError(errcode);
			}
			// Removal happens only after a callback was found. When none was found, getCallback
			// has already dropped the task.
			internal.removeCallback(taskId);
		}
	}

}
