/*
 * Passes the engine's buffering percentage on to IjkVideoPlayer.onBuffering, logging each update,
 * but only while an EngineListener is set.
 */
package com.cn21.yj.videoplayer;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    final IjkVideoPlayer videoPlayer;

    BufferingListener(IjkVideoPlayer ijkVideoPlayer) {
        this.videoPlayer = ijkVideoPlayer;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        if (this.videoPlayer.listener != null) {
            Log.d("devlog", "onBuffering Update " + percent);
            this.videoPlayer.onBuffering(percent);
        }
    }
}
