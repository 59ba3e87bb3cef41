/*
 * Handler on the given looper for two player messages: 0 starts playback through onStartPlayback
 * and 1 hides idle controls; other codes are ignored.
 */
package com.cn21.ecloud.tv.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class VideoPlayerHandler extends Handler {
    final VideoPlayerActivity activity;

    VideoPlayerHandler(VideoPlayerActivity videoPlayerActivity, Looper looper) {
        super(looper);
        this.activity = videoPlayerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.onStartPlayback();
                return;
            case 1:
                // With playerControls null, message 1 does nothing.
                if (this.activity.playerControls != null) {
                    this.activity.playerControls.hideControlsIfIdle();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
