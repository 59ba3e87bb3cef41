/*
 * On click, asks the activity to start playing from position 0, not from the current position.
 */
package com.cn21.yj.videoplayer;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    PlayClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startPlaying(0L);
    }
}
