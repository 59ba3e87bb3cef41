/*
 * Delivers the days that have playback events to the calendar callback registered under the task
 * id, or the error code on failure. The task is then removed from the pending map.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IEventCalendarCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.util.List;

/**
 * 回看事件的日历处理类
 * 
 */
class EventCalendarCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final List<String> dates;

	EventCalendarCallbackTask(NativeInternal internal, int taskId, int errcode, List<String> dates) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.dates = dates;
	}

	@Override
	public void run() {
		// NativeInternal.onGetEventCalendar supplies the days list that is stored here as dates.
		IEventCalendarCallback callback = internal.getCallback(taskId, IEventCalendarCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess(dates);
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}
}
