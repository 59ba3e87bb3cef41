/*
 * Completes a recording-list query on the main thread: the waiting callback gets the RecordBean
 * list or the error code, and the task id is then released.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.RecordBean;
import com.evlevio.smarthome.viewer.callback.IRecordListCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.util.List;

/**
 * 回看录像列表处理类
 * 
 */
class RecordListCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final List<RecordBean> records;

	RecordListCallbackTask(NativeInternal internal, int taskId, int errcode, List<RecordBean> records) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.records = records;
	}

	public void run() {
		IRecordListCallback callback = internal.getCallback(taskId, IRecordListCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess(records);
			} else {
				callback.onError(errcode);
			}
			// After this, any later result for the same id finds no callback and is ignored.
			internal.removeCallback(taskId);
		}
	}
}
