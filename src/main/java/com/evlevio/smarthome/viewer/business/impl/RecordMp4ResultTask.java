/*
 * Delivers the recorded MP4 file path to the callback registered under the task id, then
 * unregisters it. There is no error branch, and the task id itself is also passed to the callback.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IRecordMP4Callback;

/**
 * 录制MP4结果处理类
 * 
 */
class RecordMp4ResultTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final String filePath;

	RecordMp4ResultTask(NativeInternal internal, int taskId, String filePath) {
		this.internal = internal;
		this.taskId = taskId;
		this.filePath = filePath;
	}

	public void run() {
		IRecordMP4Callback callback = internal.getCallback(taskId, IRecordMP4Callback.class);
		if (null != callback) {
			callback.onRecordResult(taskId, filePath);
			// 处理完成，移除callback
			internal.removeCallback(taskId);
		}
	}
}
