package com.cn21.ecloud.service;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;

/**
 * The UPnP configuration of the DLNA receiver service.
 */
class UpnpConfiguration extends AndroidUpnpServiceConfiguration {
	final EcloudUpnpService service;

	UpnpConfiguration(EcloudUpnpService service, WifiManager wifiManager) {
		super(wifiManager);
		this.service = service;
	}
}
