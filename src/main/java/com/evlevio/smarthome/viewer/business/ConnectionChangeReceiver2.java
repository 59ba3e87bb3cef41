/*
 * Receiver bound to one ZJViewer, which registers it for connectivity broadcasts; each broadcast
 * is logged and makes the viewer re-read and report its network type.
 */
package com.evlevio.smarthome.viewer.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectionChangeReceiver2 extends BroadcastReceiver {

	final ZJViewer viewer;

	ConnectionChangeReceiver2(ZJViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ZJLog.i(ZJViewer.TAG, "connectionChangeReceiver, network changed");
		viewer.updateNetworkStatus();
	}
}
