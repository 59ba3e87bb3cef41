/*
 * Forwards one native log line to each log-collection listener on the main thread and converts the
 * numeric level to LogLevelEnum. Nothing is stored, so a line posted while no listener is
 * registered reaches no one.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.ICollectLogListener;
import com.evlevio.smarthome.viewer.constant.LogLevelEnum;

/**
 * 日志收集回调处理类
 * 
 */
class CollectLogTask implements Runnable {

	private final NativeInternal internal;
	private final String timestamp;
	private final int threadId;
	private final String module;
	private final int logLevel;
	private final String logDetail;

	CollectLogTask(NativeInternal internal, String timestamp, int threadId, String module, int logLevel, String logDetail) {
		this.internal = internal;
		this.timestamp = timestamp;
		this.threadId = threadId;
		this.module = module;
		this.logLevel = logLevel;
		this.logDetail = logDetail;
	}

	@Override
	public void run() {
		for (ICollectLogListener listener : internal.collectLogListeners) {
			listener.onCollectLog(timestamp, threadId, module, LogLevelEnum.valueOfInt(logLevel), logDetail);
		}
	}
}
