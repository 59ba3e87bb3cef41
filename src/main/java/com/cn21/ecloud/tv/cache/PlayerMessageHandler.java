/*
 * Runs the wrapper's handler messages on its thread: a progress tick calls updateProgress, and a
 * prepare request calls preparePlayer once a surface exists.
 */
package com.cn21.ecloud.tv.cache;

import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler extends Handler {

    final MediaPlayerWrapper player;

    PlayerMessageHandler(MediaPlayerWrapper player){
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MediaPlayerWrapper.MESSAGE_SHOW_PROGRESS){
            player.updateProgress();
        } else if (msg.what == MediaPlayerWrapper.MESSAGE_PREPARE_PLAYER) {
            if (player.mSurfaceHolder != null) {
                player.preparePlayer();
            } else {
                // With no surface yet, the prepare request is retried every 100 ms.
                player.mHandler.sendEmptyMessageDelayed(MediaPlayerWrapper.MESSAGE_PREPARE_PLAYER, 100);
            }
        }
    }

}
