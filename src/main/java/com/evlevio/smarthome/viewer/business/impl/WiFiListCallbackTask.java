/*
 * Completes a Wi-Fi list query on the main thread. The callback under the task id receives the
 * WiFiBean list on success or the error code otherwise.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.bean.config.WiFiBean;
import com.evlevio.smarthome.viewer.callback.IGetWiFiListCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;

import java.util.List;

/**
 * 获取WiFi列表相关处理类
 * 
 */
class WiFiListCallbackTask implements Runnable {

	private final NativeInternal internal;
	private final int taskId;
	private final int errcode;
	private final List<WiFiBean> list;

	WiFiListCallbackTask(NativeInternal internal, int taskId, int errcode, List<WiFiBean> list) {
		this.internal = internal;
		this.taskId = taskId;
		this.errcode = errcode;
		this.list = list;
	}

	@Override
	public void run() {
		IGetWiFiListCallback callback = internal.getCallback(taskId, IGetWiFiListCallback.class);
		if (null != callback) {
			if (errcode == ErrorEnum.SUCCESS.intValue()) {
				callback.onSuccess(list);
			} else {
				callback.onError(errcode);
			}
			// Once removed, a second result for this task id reaches no callback.
			internal.removeCallback(taskId);
		}
	}
}
