/*
 * Exit-button handler that stops the player, clears the activity's temporary state and finishes
 * it; unlike ExitDialogDismissListener it saves no playback record.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class VideoPlayerExitListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayerExitListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.stopPlayer();
        this.activity.clearTempState();
        this.activity.finish();
    }
}
