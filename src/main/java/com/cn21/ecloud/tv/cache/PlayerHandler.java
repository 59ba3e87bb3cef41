/*
 * Runs IjkVideoPlayer's queued work. MSG_PROGRESS_UPDATE calls updateProgress, which reposts
 * itself. MSG_START_PLAY starts playback only when pendingStart is set and a url exists.
 */
package com.cn21.ecloud.tv.cache;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
    final IjkVideoPlayer player;
    static final int MSG_PROGRESS_UPDATE = 0X0a;
    static final int MSG_START_PLAY = 0X0b;

    PlayerHandler(IjkVideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == MSG_PROGRESS_UPDATE){
            player.updateProgress();
        } else if (msg.what == MSG_START_PLAY && player.pendingStart && player.url != null) {
            player.startPlayback();
        }
    }
}
