package com.cn21.yj.videoplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Handles message 11, which hides the control layout unless paused. The operation icon is left as
 * is.
 */
class ControlHideHandler extends Handler {
    final PlayerControlView controlView;

    ControlHideHandler(PlayerControlView playerControlView) {
        this.controlView = playerControlView;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 11:
                if (this.controlView.paused) {
                    return;
                }
                // 8 is View.GONE.
                this.controlView.controlLayout.setVisibility(8);
                return;
            default:
                return;
        }
    }
}
