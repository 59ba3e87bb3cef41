package com.cn21.ecloud.service;

import org.teleal.cling.android.AndroidUpnpServiceImpl;

/**
 * Shuts the DLNA receiver's UPnP service down off the main thread: its local devices leave the
 * registry and the router stops.
 */
class ShutdownTask implements Runnable {
	final EcloudUpnpService service;

	ShutdownTask(EcloudUpnpService service) {
		this.service = service;
	}

	@Override
	public void run() {
		((AndroidUpnpServiceImpl.LocalBinder) service.onBind(null)).get().shutdown();
	}
}
