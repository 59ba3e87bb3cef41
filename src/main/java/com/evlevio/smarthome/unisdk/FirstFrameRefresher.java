/*
 * Handles the first shown video frame for a device: it activates super voice, resets the device's
 * multi-stream count to 0, then passes the event on to the device's first-frame callback if one is
 * set.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;

public class FirstFrameRefresher implements ZJMediaRenderView.FirstVideoFrameShowCallback {
    public final UNDevice device;

    public FirstFrameRefresher(UNDevice device) {
        this.device = device;
    }

    @Override
    public void onFirstVideoFrameShow() {
        UNDevice.activateSuperVoice(device);

        // A zero count gives ReGetParamListener its full number of re-requests again.
        UNDevice.setMultiStreamCount(device, 0);

        if (UNDevice.getFirstFrameShowCallback(device) != null) {
            UNDevice.getFirstFrameShowCallback(device).onFirstVideoFrameShow();
        }
    }
}
