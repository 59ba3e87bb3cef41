/*
 * OK-button handler that delegates entirely to the activity's handleOk; the clicked view is not
 * used.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class VideoPlayerOkListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerOkListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.handleOk();
    }
}
