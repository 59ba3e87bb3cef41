/*
 * Maps the engine's info events to buffering updates on the EngineListener, using the codes the
 * log lines name. Buffering start reports 0, while buffering end and video rendering start report
 * 100. Every event is logged, and the method returns false for all codes.
 */
package com.cn21.yj.videoplayer;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class InfoListener implements IMediaPlayer.OnInfoListener {
    final IjkVideoPlayer videoPlayer;

    InfoListener(IjkVideoPlayer ijkVideoPlayer) {
        this.videoPlayer = ijkVideoPlayer;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.i("IjkMediaPlayer", "onInfo: " + what + "  extra = " + extra);
        Log.i("devlog", "onInfo: " + what + "  extra = " + extra);
        switch (what) {
            case 702:
                Log.d("devlog", "onBuffering MEDIA_INFO_BUFFERING_END");
                // falls through: buffering end is reported like rendering start
            case 3:
                Log.d("devlog", "onBuffering MEDIA_INFO_VIDEO_RENDERING_START");
                // Only the rendering-start code clears mStartTime, since the buffering-end case
                // also reaches this block.
                if (what == 3) {
                    System.currentTimeMillis();
                    this.videoPlayer.mStartTime = 0L;
                }
                if (this.videoPlayer.listener != null) {
                    this.videoPlayer.listener.onBufferingUpdate(this.videoPlayer, 100.0f);
                    return false;
                }
                return false;
            case 701:
                Log.d("devlog", "onBuffering MEDIA_INFO_BUFFERING_START");
                if (this.videoPlayer.listener != null) {
                    this.videoPlayer.listener.onBufferingUpdate(this.videoPlayer, 0.0f);
                    return false;
                }
                return false;
            // Any other info code is only logged.
            default:
                return false;
        }
    }
}
