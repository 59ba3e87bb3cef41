/*
 * Receives the device id that DeviceIdMapper resolves for a PushAudioStream's stream name and
 * stores it on that stream, so a later startTalk can skip resolution.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;

class DeviceIdStoreCallback implements DeviceIdMapper.DeviceIdListener {
    final PushAudioStream owner;

    DeviceIdStoreCallback(PushAudioStream pushAudioStream) {
        this.owner = pushAudioStream;
    }

    @Override
    public void onDeviceId(String deviceId) {
        ZJLog.i("IZJPushAudioStream", "init CTEI to did:" + deviceId);
        this.owner.mDeviceId = deviceId;
    }
}
