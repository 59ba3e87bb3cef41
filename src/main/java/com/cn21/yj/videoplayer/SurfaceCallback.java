/*
 * Tracks the SurfaceView's surface for IjkVideoPlayer. Creation stores the new holder and rebinds
 * it as the engine's display; a change or creation clears the destroyed flag, and destruction sets
 * it.
 */
package com.cn21.yj.videoplayer;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final IjkVideoPlayer videoPlayer;

    SurfaceCallback(IjkVideoPlayer ijkVideoPlayer) {
        this.videoPlayer = ijkVideoPlayer;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.videoPlayer.surfaceDestroyed = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.videoPlayer.mSurfaceHolder = surfaceHolder;
        this.videoPlayer.surfaceDestroyed = false;
        // Rebinding is needed because a recreated surface replaces the holder given to the engine
        // in setDataSource.
        this.videoPlayer.player.setDisplay(this.videoPlayer.mSurfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.videoPlayer.surfaceDestroyed = true;
    }
}
