/*
 * Returns the days that have stored images to the image-calendar callback registered under the
 * task id, or the error code, and then unregisters the task.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IImageCalendarCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.util.List;

/**
 * 回看图片的日历处理类
 * 
 */
class ImageCalendarCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final List<String> days;

	ImageCalendarCallbackTask(NativeInternal internal, int taskId, int errcode, List<String> days) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.days = days;
	}

	public void run() {
		// A missing or wrongly typed callback makes getCallback return null, and then nothing is
		// reported.
		IImageCalendarCallback callback = internal.getCallback(taskId, IImageCalendarCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess(days);
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}
}
