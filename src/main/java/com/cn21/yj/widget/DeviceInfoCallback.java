/*
 * Looks up the owner's device in a fetched device list, copies its password onto the owner's
 * device and decrypts it. The decrypted text goes to the request listener when isPasswordValid
 * accepts it, and an empty string goes otherwise. No match, an empty list or an error all end with
 * onFinish instead.
 */
package com.cn21.yj.widget;

import com.cn21.yj.model.DeviceInfo;

import java.util.List;

class DeviceInfoCallback implements
		com.cn21.yj.camera.DeviceListManager.DeviceListCallback {

	LiveGridItem owner;
	com.cn21.yj.app.network.RequestListener callback;

	DeviceInfoCallback(LiveGridItem owner,
			com.cn21.yj.app.network.RequestListener callback) {
		this.owner = owner;
		this.callback = callback;

	}

	@Override
	public void onSuccess(List<DeviceInfo> deviceInfos) {
		for (DeviceInfo deviceInfo : deviceInfos) {
			// Only the first entry with the owner's device code is used; the loop returns after
			// it, so onFinish is not called on a match.
			if (!owner.deviceInfo.deviceCode.equals(deviceInfo.deviceCode)) {
				continue;
			}
			owner.deviceInfo.password = deviceInfo.password;
			String ret = owner.decryptPassword(owner.deviceInfo.password);
			if (owner.isPasswordValid(ret)) {
				callback.onMessage(ret);
			} else {
				callback.onMessage("");
			}
			return;
		}
		callback.onFinish();
	}

	@Override
	public void onEmpty() {
		callback.onFinish();
	}

	@Override
	public void onError() {
		callback.onFinish();
	}
}
