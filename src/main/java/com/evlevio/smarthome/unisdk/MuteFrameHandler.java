/*
 * Wraps a first-frame callback. When the first video frame shows, it activates super voice, stops
 * muting on the device, then passes the event to the wrapped callback.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;

public class MuteFrameHandler implements ZJMediaRenderView.FirstVideoFrameShowCallback {
    public final UNDevice device;
    public final ZJMediaRenderView.FirstVideoFrameShowCallback callback;

    public MuteFrameHandler(UNDevice device, ZJMediaRenderView.FirstVideoFrameShowCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onFirstVideoFrameShow() {
        UNDevice.activateSuperVoice(device);

        // Mute is stopped before the wrapped callback runs; callback must be non-null.
        device.stopMute();

        callback.onFirstVideoFrameShow();
    }
}
