package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.ICollectLogListener;
import com.evlevio.smarthome.viewer.constant.LogLevelEnum;

/**
 * 日志收集回调处理类
 * 
 */
class CollectLogTask implements Runnable {

	private final NativeInternal internal;
	private final String sn;
	private final int logLevel;
	private final String logPath;
	private final int errcode;
	private final String errMsg;

	CollectLogTask(NativeInternal internal, String sn, int logLevel, String logPath, int errcode, String errMsg) {
		this.internal = internal;
		this.sn = sn;
		this.logLevel = logLevel;
		this.logPath = logPath;
		this.errcode = errcode;
		this.errMsg = errMsg;
	}

	@Override
	public void run() {
		// Sent to every registered listener. No pending request is looked up or removed for log
		// collection.
		for (ICollectLogListener listener : internal.collectLogListeners) {
			listener.onCollectLog(sn, logLevel, logPath, LogLevelEnum.valueOfInt(errcode), errMsg);
		}
	}
}
