/*
 * Forwards playback completion to the player's EngineListener, passing the IjkVideoPlayer wrapper
 * rather than the raw engine; without a listener the event is dropped.
 */
package com.cn21.yj.videoplayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class CompletionListener implements IMediaPlayer.OnCompletionListener {
    final IjkVideoPlayer videoPlayer;

    CompletionListener(IjkVideoPlayer ijkVideoPlayer) {
        this.videoPlayer = ijkVideoPlayer;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (this.videoPlayer.listener != null) {
            this.videoPlayer.listener.onCompletion(this.videoPlayer);
        }
    }
}
