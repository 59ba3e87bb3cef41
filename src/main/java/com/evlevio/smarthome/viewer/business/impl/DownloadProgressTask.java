/*
 * Passes one download progress report, a percent and a size, to the listener registered under the
 * task id.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IDownloadProgressListener;

/**
 * 下载进度处理类
 * 
 */
class DownloadProgressTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int percent;
	private final int size;

	DownloadProgressTask(NativeInternal internal, int taskId, int percent, int size) {
		this.internal = internal;
		this.taskId = taskId;
		this.percent = percent;
		this.size = size;
	}

	@Override
	public void run() {
		IDownloadProgressListener listener = internal.getCallback(taskId, IDownloadProgressListener.class);
		// Unlike the result tasks, this does not remove the task, so repeated progress reports for
		// the same id keep reaching the listener.
		if (null != listener) {
			listener.onDownloadProgress(percent, size);
		}
	}
}
