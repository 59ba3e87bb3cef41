/*
 * Click handler that closes the VideoPlayerActivity it was built with by calling finish() on every
 * click.
 */
package com.cn21.yj.videoplayer;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final VideoPlayerActivity activity;

    CloseClickListener2(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
