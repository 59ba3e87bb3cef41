package com.cn21.ecloud.tv.activity;

import android.view.View;

/**
 * Restart button handler. It shows loading first, then replays the video from position 0.
 */
class VideoPlayerRestartListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerRestartListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setLoadingVisible(true, false);
        this.activity.player.replay(0);
    }
}
