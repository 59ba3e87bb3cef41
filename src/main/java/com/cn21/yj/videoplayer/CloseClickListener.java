/*
 * Any click on the view this is attached to finishes the activity.
 */
package com.cn21.yj.videoplayer;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    CloseClickListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
