/*
 * Handler for DaemonService: a message whose what is 1 hands its obj to postEvent on this
 * handler's thread, and other codes are ignored.
 */
package com.cn21.ecloud.lan.sharefileclient.services;

import android.os.Handler;
import android.os.Message;

class DaemonHandler extends Handler {
	final DaemonService	service;

	DaemonHandler(DaemonService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			service.postEvent(msg.obj);
			break;
		}
		}
	}
}
