/*
 * Close-button handler that stops the player before finishing the activity; unlike
 * VideoPlayerExitListener it leaves temporary state in place.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class VideoPlayerCloseListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerCloseListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.stopPlayer();
        this.activity.finish();
    }
}
