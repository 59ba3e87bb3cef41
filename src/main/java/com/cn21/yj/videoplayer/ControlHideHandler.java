/*
 * Handles the control view's delayed hide: message 11 hides the whole control layout unless the
 * view is paused, and any other message is ignored.
 */
package com.cn21.yj.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ControlHideHandler extends Handler {
    final PlayerControlView controlView;

    ControlHideHandler(PlayerControlView playerControlView) {
        this.controlView = playerControlView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 11:
                // A paused view keeps its controls and pause icon on screen.
                if (this.controlView.paused) {
                    return;
                }
                this.controlView.controlLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
