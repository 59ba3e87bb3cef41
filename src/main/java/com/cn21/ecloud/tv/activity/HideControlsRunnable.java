/*
 * Runnable that hides the video player's on-screen controls by passing false to setControlsVisible
 * each time it runs.
 */
package com.cn21.ecloud.tv.activity;

class HideControlsRunnable implements Runnable {
    final VideoPlayerActivity activity;

    HideControlsRunnable(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void run() {
        this.activity.setControlsVisible(false);
    }
}
