package com.cn21.yj.videoplayer;

import android.view.KeyEvent;
import android.view.View;

class PlayClickListener2 implements View.OnClickListener {
    final VideoPlayerActivity activity;

    PlayClickListener2(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View view) {
        // A pending back-pause is replayed once as the enter key to the controller before checking
        // play state, then cleared so it fires only once.
        if (activity.pausedByBack) {
            activity.controller.onKeyDown(KeyEvent.KEYCODE_ENTER, activity.player);
            activity.pausedByBack = false;
        }
        if (!activity.player.isPlaying() && !activity.controller.locked) {
            activity.player.resume();
        }
    }
}
