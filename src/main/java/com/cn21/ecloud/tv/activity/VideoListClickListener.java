/*
 * Click handler that asks the video list activity to refresh its fragment; the clicked view is not
 * used.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class VideoListClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListClickListener(VideoListActivity videoListActivity) {
        this.activity = videoListActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.refreshFragment();
    }
}
