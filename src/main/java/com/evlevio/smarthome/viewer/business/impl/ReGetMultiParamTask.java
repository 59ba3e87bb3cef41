/*
 * Forwards the params string, untouched, to every listener registered through
 * addReGetMultiParamListener, on the main thread.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IReGetMultiParamListener;

/**
 * 重新获取多参数处理类
 * 
 */
class ReGetMultiParamTask implements Runnable {

	private final NativeInternal internal;
	private final String params;

	ReGetMultiParamTask(NativeInternal internal, String params) {
		this.internal = internal;
		this.params = params;
	}

	@Override
	public void run() {
		for (IReGetMultiParamListener listener : internal.reGetMultiParamListeners) {
			listener.onReGetMultiParam(params);
		}
	}
}
