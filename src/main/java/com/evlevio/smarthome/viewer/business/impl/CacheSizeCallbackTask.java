/*
 * Hands a disk-cache size to the callback registered under the task id, then unregisters the task.
 * There is no error branch, so size is passed on unchanged.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.ICacheSizeCallback;

/**
 * 获取磁盘缓存大小处理类
 * 
 */
class CacheSizeCallbackTask implements Runnable { // NOSONAR

	private final NativeInternal internal;
	private final int taskId;
	private final int size;

	CacheSizeCallbackTask(NativeInternal internal, int taskId, int size) {
		this.internal = internal;
		this.taskId = taskId;
		this.size = size;
	}

	@Override
	public void run() {
		ICacheSizeCallback callback = internal.getCallback(taskId, ICacheSizeCallback.class);
		if (null != callback) {
			callback.onGetDiskCacheSize(size);
			internal.removeCallback(taskId);
		}
	}
}
