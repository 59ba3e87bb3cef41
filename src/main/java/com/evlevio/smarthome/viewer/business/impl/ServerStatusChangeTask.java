/*
 * Broadcasts a server connection status change to every server-status listener. The status number
 * is converted to ServerStatusEnum and the retry delay in milliseconds is passed as given.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.callback.IServerStatusListener;
import com.evlevio.smarthome.viewer.constant.ServerStatusEnum;

/**
 * 服务器网络状态变化处理类
 * 
 */
class ServerStatusChangeTask implements Runnable {

	private final NativeInternal internal;
	private final int status;
	private final int retryMillsec;

	ServerStatusChangeTask(NativeInternal internal, int status, int retryMillsec) {
		this.internal = internal;
		this.status = status;
		this.retryMillsec = retryMillsec;
	}

	@Override
	public void run() {
		for (IServerStatusListener listener : internal.serverStatusListeners) {
			listener.onServerStatusChange(ServerStatusEnum.valueOfInt(status), retryMillsec);
		}
	}

}
