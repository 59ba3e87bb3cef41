/*
 * Counts D-pad up and down presses made while a dialog is open, keeping the tallies in the
 * activity's upKeyCount and downKeyCount fields. Only key-down events count. Pressing one
 * direction resets the other tally unless that tally is exactly 10, so ten ups then ten downs (or
 * the reverse) survive. Any other key clears both tallies.
 */
package com.cn21.yj.videoplayer;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cn21.base.log.Logger;

class KeyCountListener implements DialogInterface.OnKeyListener {
    final VideoPlayerActivity activity;

    KeyCountListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
            if (this.activity.downKeyCount != 10) {
                this.activity.downKeyCount = 0;
            }
            this.activity.upKeyCount++;
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            if (this.activity.upKeyCount != 10) {
                this.activity.upKeyCount = 0;
            }
            this.activity.downKeyCount++;
        } else {
            this.activity.upKeyCount = 0;
            this.activity.downKeyCount = 0;
        }
        Logger.v("YJVideoPlayerActivity", "mUpClickCount: " + this.activity.upKeyCount + "mDownClickCount:" + this.activity.downKeyCount);
        // Both tallies at 10 or more completes the sequence. The tallies are cleared and true is
        // returned, which consumes the key. Every other press returns false so the dialog still
        // handles it.
        if (this.activity.upKeyCount >= 10 && this.activity.downKeyCount >= 10) {
            this.activity.upKeyCount = 0;
            this.activity.downKeyCount = 0;
            return true;
        }
        return false;
    }
}
