/*
 * Timer task that ages pending requests once per tick and, when one runs out, cancels it and posts
 * a timeout error to the main thread.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.callback.IBaseCallback;

import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

/**
 * 回调超时检查器
 * 
 */
class CallbackTimeoutChecker extends TimerTask {

	private final NativeInternal internal;

	CallbackTimeoutChecker(NativeInternal internal) {
		this.internal = internal;
	}
	
	@Override
	public void run() {
		// Iterating a ConcurrentHashMap is weakly consistent, so puts and removes from other
		// threads during the loop do not throw.
		Iterator iter = internal.callbacks.entrySet().iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<Integer, RequestImpl> entry = (Map.Entry<Integer, RequestImpl>) iter.next();
			RequestImpl callback = entry.getValue();
			// Stream and other-type requests are skipped and never time out here. For the rest,
			// timeoutSeconds counts ticks: a value of 3 fires on the third run, about three
			// seconds later given the 1000 ms period set in startTimer.
			if ((null != callback) && (callback.getType() != RequestImpl.TYPE_STREAM) && (callback.getType() != RequestImpl.TYPE_OTHER)) {
				callback.timeoutSeconds--;
				if (callback.timeoutSeconds <= 0) {
					callback.cancel();
					// 发送超时错误给外层
					IBaseCallback baseCallback = callback.getCallback();
					if (null != baseCallback) {
						internal.mainHandler.post(new TimeoutErrorNotifier(baseCallback));
					}
					ZJLog.e("Internal", "timeout taskId:" + callback.getHandle());
				}
			}
		}
	}
}
