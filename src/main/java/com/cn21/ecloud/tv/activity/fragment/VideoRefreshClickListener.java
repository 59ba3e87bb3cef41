/*
 * Refreshes the video fragment on each click of the attached view; the clicked view itself is
 * unused.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

//刷新
class VideoRefreshClickListener implements View.OnClickListener {
    final VideoFragment videoFragment;

    VideoRefreshClickListener(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    @Override
    public void onClick(View v) {
        videoFragment.refresh();
    }
}
