/*
 * When preparation finishes and a listener is set, notifies it, starts the engine, begins the
 * one-second polling with message 1, and reports 100% buffering at position 0. Without a listener
 * the engine stays prepared but isn't started.
 */
package com.cn21.yj.videoplayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PreparedListener implements IMediaPlayer.OnPreparedListener {
    final IjkVideoPlayer videoPlayer;

    PreparedListener(IjkVideoPlayer ijkVideoPlayer) {
        this.videoPlayer = ijkVideoPlayer;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (this.videoPlayer.listener != null) {
            this.videoPlayer.listener.onPrepared(this.videoPlayer);
            this.videoPlayer.player.start();
            this.videoPlayer.handler.sendEmptyMessage(1);
            this.videoPlayer.listener.onBufferingUpdate(this.videoPlayer, 100.0f);
            this.videoPlayer.listener.onTimeChanged(this.videoPlayer, 0L);
        }
    }
}
