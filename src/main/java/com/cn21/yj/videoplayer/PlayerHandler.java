/*
 * Polls playback on the looper it is given: each message 1 reports the position through
 * updatePosition and sends itself again 1000 ms later, so polling runs until someone removes
 * message 1.
 */
package com.cn21.yj.videoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlayerHandler extends Handler {
    final IjkVideoPlayer videoPlayer;

    PlayerHandler(IjkVideoPlayer ijkVideoPlayer, Looper looper) {
        super(looper);
        this.videoPlayer = ijkVideoPlayer;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.videoPlayer.updatePosition();
                this.videoPlayer.handler.sendEmptyMessageDelayed(1, 1000L);
                return;
            default:
                return;
        }
    }
}
