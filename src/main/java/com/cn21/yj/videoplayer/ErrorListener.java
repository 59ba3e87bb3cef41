/*
 * Forwards engine errors, with their what and extra codes, to the EngineListener and passes the
 * IjkVideoPlayer wrapper; it returns false whether or not a listener is set.
 */
package com.cn21.yj.videoplayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class ErrorListener implements IMediaPlayer.OnErrorListener {
    final IjkVideoPlayer videoPlayer;

    ErrorListener(IjkVideoPlayer ijkVideoPlayer) {
        this.videoPlayer = ijkVideoPlayer;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (this.videoPlayer.listener != null) {
            this.videoPlayer.listener.onError(this.videoPlayer, what, extra);
            return false;
        }
        return false;
    }
}
