/*
 * Completes a recording-description query. The callback under the task id receives the
 * RecordDescBean list on success or the native error code otherwise, and the task is then removed.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.RecordDescBean;
import com.evlevio.smarthome.viewer.callback.IRecordDescCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.util.List;

/**
 * 录像描述信息处理类
 * 
 */
class RecordDescCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final List<RecordDescBean> recordDescs;

	RecordDescCallbackTask(NativeInternal internal, int taskId, int errcode, List<RecordDescBean> recordDescs) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.recordDescs = recordDescs;
	}

	@Override
	public void run() {
		IRecordDescCallback callback = internal.getCallback(taskId, IRecordDescCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				// The list is handed over by reference, exactly as NativeInternal.onRecordDesc
				// received it.
				callback.onSuccess(recordDescs);
			} else {
				callback.onError(errcode);
			}
			internal.removeCallback(taskId);
		}
	}
}
