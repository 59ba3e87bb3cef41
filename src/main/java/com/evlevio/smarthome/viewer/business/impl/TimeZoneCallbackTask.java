/*
 * Answers a time-zone query. On success the callback under the task id receives a time-zone string
 * and two ints, otherwise the error code, and the task is then removed from the pending map.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IGetTimeZoneCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

/**
 * 获取时区信息的处理类
 * 
 */
class TimeZoneCallbackTask implements Runnable { // NOSONAR

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final String timeZoneStr;
	private final int timeDifference;
	private final int daylightTimeType;

	TimeZoneCallbackTask(NativeInternal internal, int taskId, int errcode, String timeZoneStr, int timeDifference, int daylightTimeType) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.timeZoneStr = timeZoneStr;
		this.timeDifference = timeDifference;
		this.daylightTimeType = daylightTimeType;
	}

	@Override
	public void run() {
		IGetTimeZoneCallback callback = internal.getCallback(taskId, IGetTimeZoneCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				// The values go to onSuccess in the order the constructor stored them:
				// timeZoneStr, timeDifference, daylightTimeType.
				callback.onSuccess(timeZoneStr, timeDifference, daylightTimeType);
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}
}
