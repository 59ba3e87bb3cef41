/*
 * Runs the DLNA/UPnP service and registers this device on the network as a media player. In
 * onCreate the parent service is set up first, then the router is enabled if needed, and only then
 * is the device from MediaPlayerBuilder added to the registry. Shutdown is handed to ShutdownTask
 * on a new thread.
 */
package com.cn21.ecloud.service;

import android.net.wifi.WifiManager;

import com.cn21.ecloud.dlna.player.MediaPlayerBuilder;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.android.AndroidUpnpServiceImpl;
import org.teleal.cling.android.AndroidWifiSwitchableRouter;
import org.teleal.cling.model.ModelUtil;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.transport.SwitchableRouter;

/**
 * 主要为dlna提供服务，本地端注册Dlna设备
 * @ClassName: EcloudUpnpService
 */
public class EcloudUpnpService extends AndroidUpnpServiceImpl {
	@Override
	public void onCreate() {
		super.onCreate();
		// 启用UPnP路由(若尚未启用)
		SwitchableRouter router = (SwitchableRouter) upnpService.getRouter();
		if (!router.isEnabled()) {
			router.enable();
		}
		registerLocalDevice();
	}

	private void registerLocalDevice() {
		MediaPlayerBuilder builder = new MediaPlayerBuilder(EcloudUpnpService.this);
		LocalDevice ecloudDevice = builder.createMediaPlayerDevice();
		upnpService.getRegistry().addDevice(ecloudDevice);
	}

	@Override
	protected boolean isListeningForConnectivityChanges() {
		// Because this returns false, onDestroy never unregisters the Wi-Fi broadcast receiver.
		return false;
	}

	@Override
	protected AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
		return new UpnpConfiguration(EcloudUpnpService.this, wifiManager);
	}

	@Override
	public void onDestroy() {
		if (!ModelUtil.ANDROID_EMULATOR) {
			if (isListeningForConnectivityChanges())
				unregisterReceiver(((AndroidWifiSwitchableRouter) upnpService.getRouter()).getBroadcastReceiver());
		}
		// ShutdownTask runs on its own thread rather than on the thread calling onDestroy.
		new Thread(new ShutdownTask(EcloudUpnpService.this)).start();
	}

}
