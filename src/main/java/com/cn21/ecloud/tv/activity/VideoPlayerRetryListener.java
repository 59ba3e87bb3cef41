/*
 * Retry-button handler that plays the file it was built with through playFile; that file is held
 * apart from the activity's current video.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;

class VideoPlayerRetryListener implements View.OnClickListener {
    final VideoPlayerActivity activity;
    final File file;

    VideoPlayerRetryListener(VideoPlayerActivity videoPlayerActivity, File file) {
        this.activity = videoPlayerActivity;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        this.activity.playFile(this.file);
    }
}
