/*
 * On dialog cancel, undoes a pause made for the dialog. If pausedByBack is set, it sends ENTER to
 * the controller to toggle playback back and clears the flag. It then resumes the player directly
 * if it still isn't playing and the controls aren't showing.
 */
package com.cn21.yj.videoplayer;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissListener implements DialogInterface.OnCancelListener {
    final VideoPlayerActivity activity;

    DismissListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (this.activity.pausedByBack) {
            this.activity.controller.onKeyDown(KeyEvent.KEYCODE_ENTER, this.activity.player);
            this.activity.pausedByBack = false;
        }
        if (this.activity.player.isPlaying() || this.activity.controller.isShowing()) {
            return;
        }
        this.activity.player.resume();
    }
}
