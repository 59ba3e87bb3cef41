/*
 * Continues startTalk when no device id was cached. It stores the resolved id on the stream, then
 * starts pushing with the talk volume callback that startTalk was given.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;
import com.evlevio.smarthome.viewer.helper.DeviceIdMapper;

class StartTalkDeviceIdCallback implements DeviceIdMapper.DeviceIdListener {
    final PushAudioStream owner;
    final ZJMediaRenderView.TalkVolumeCallback callback;

    StartTalkDeviceIdCallback(PushAudioStream pushAudioStream, ZJMediaRenderView.TalkVolumeCallback talkVolumeCallback) {
        this.owner = pushAudioStream;
        this.callback = talkVolumeCallback;
    }

    @Override
    public void onDeviceId(String deviceId) {
        this.owner.mDeviceId = deviceId;
        this.owner.startTalkWithDevice(this.owner.mDeviceId, this.callback);
    }
}
