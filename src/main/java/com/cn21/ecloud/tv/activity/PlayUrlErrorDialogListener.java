/*
 * Confirm-button handler for the dialog VideoPlayerPlayUrlCallback shows for reason 91: it records
 * a finish with result code 1 unless one was already requested, then stops the player and closes
 * the activity.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

class PlayUrlErrorDialogListener implements View.OnClickListener {
    final VideoPlayerPlayUrlCallback callback;

    PlayUrlErrorDialogListener(VideoPlayerPlayUrlCallback videoPlayerPlayUrlCallback) {
        this.callback = videoPlayerPlayUrlCallback;
    }

    @Override
    public void onClick(View v) {
        if (!this.callback.activity.isFinishRequested) {
            this.callback.activity.finishPlayback(false, 1);
        }
        this.callback.activity.stopPlayer();
        this.callback.activity.finish();
    }
}
