/*
 * Passes a QR-code Wi-Fi setup result to every QR listener on the main thread unchanged: the
 * apuid, the numeric result code and the extra info string.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IQRSetWiFiListener;

/**
 * 二维码设置WiFi结果处理类
 * 
 */
class QRSetWiFiResultTask implements Runnable {

	private final NativeInternal internal;
	private final String apuid;
	private final int code;
	private final String extInfo;

	QRSetWiFiResultTask(NativeInternal internal, String apuid, int code, String extInfo) {
		this.internal = internal;
		this.apuid = apuid;
		this.code = code;
		this.extInfo = extInfo;
	}

	@Override
	public void run() {
		for (IQRSetWiFiListener listener : internal.qrSetWiFiListeners) {
			listener.onQRSetResult(apuid, code, extInfo);
		}
	}
}
