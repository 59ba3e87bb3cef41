/*
 * Wraps the caller's first-frame callback so that, when the first video frame is shown, the caller
 * is notified first and only then is the player's device-usability listener registered with
 * NativeInternal.
 */
package com.evlevio.smarthome.viewer.business.impl;

import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.business.ZJMediaRenderView;

class FirstFrameCallbackWrapper implements ZJMediaRenderView.FirstVideoFrameShowCallback {
    final VideoStreamPlayer owner;
    final ZJMediaRenderView.FirstVideoFrameShowCallback callback;

    FirstFrameCallbackWrapper(VideoStreamPlayer player, ZJMediaRenderView.FirstVideoFrameShowCallback callback) {
        this.owner = player;
        this.callback = callback;
    }

    @Override
    public void onFirstVideoFrameShow() {
        ZJLog.i(owner.TAG, "onFirstVideoFrameShow");
        callback.onFirstVideoFrameShow();
        NativeInternal.getInstance().addDeviceCanUseListener(owner.mDeviceCanUseListener);
    }
}
