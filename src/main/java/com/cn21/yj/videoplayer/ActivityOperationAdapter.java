/*
 * Routes the control view's operations to VideoPlayerActivity: seeks go straight to the activity's
 * player, and the pause/resume toggle returns the activity's own result code.
 */
package com.cn21.yj.videoplayer;

import android.util.Log;

/**
 * Connects the control view to the activity's seek and pause/resume toggle.
 */
class ActivityOperationAdapter implements PlayerControlView.UserOperationListener {
    final VideoPlayerActivity activity;

    ActivityOperationAdapter(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onSeek(int progress) {
        Log.i(">>>>>>", "seeking, " + progress + ", onVideoSeekChange");
        // The progress is in milliseconds, because updateVideoPosition sets the bar's max to the
        // duration in ms; seekTo clamps a negative value to 0.
        this.activity.player.seekTo(progress);
    }

    @Override
    public int togglePauseResume() {
        return this.activity.togglePauseResume();
    }
}
