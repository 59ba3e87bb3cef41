/*
 * Runs on the main thread to report a TIME_OUT error to a request's callback after
 * CallbackTimeoutChecker finds it expired.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IBaseCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

class TimeoutErrorNotifier implements Runnable {

	private final IBaseCallback callback;

	TimeoutErrorNotifier(IBaseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onError(ErrorEnum.TIME_OUT.intValue());
	}

}
