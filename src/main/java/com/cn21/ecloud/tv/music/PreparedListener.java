/*
 * Marks the player ready when MediaPlayer finishes preparing, and starts playback if play() or
 * start() asked for it.
 */
package com.cn21.ecloud.tv.music;

import android.media.MediaPlayer;

/**
 * 准备完成监听器
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicPlayer player;

    PreparedListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 已就绪
        player.playState = 2;
        // 目标状态为播放中时自动开始播放
        if(player.targetState == 3) {
            // playState must already be 2 here, because start() does nothing while isReady() is
            // false.
            player.start();
        }

        //加载歌曲完毕
        player.notifyPrepared();
    }
}
