/*
 * Wraps a first-frame callback so super voice is activated on the device before the wrapped
 * callback hears that the first video frame is shown.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;

public class FrameShowCallback implements ZJMediaRenderView.FirstVideoFrameShowCallback {
    public final UNDevice device;
    public final ZJMediaRenderView.FirstVideoFrameShowCallback callback;

    public FrameShowCallback(UNDevice device, ZJMediaRenderView.FirstVideoFrameShowCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onFirstVideoFrameShow() {
        UNDevice.activateSuperVoice(device);
        // callback is called without a null check, so it must be non-null.
        callback.onFirstVideoFrameShow();
    }
}
