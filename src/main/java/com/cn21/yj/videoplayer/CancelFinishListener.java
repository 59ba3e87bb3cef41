/*
 * Finishes the activity when the dialog it is attached to is cancelled, so cancelling that dialog
 * leaves the screen.
 */
package com.cn21.yj.videoplayer;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
    final VideoPlayerActivity activity;

    CancelFinishListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
