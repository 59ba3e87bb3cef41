package com.cn21.yj.videoplayer;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cn21.base.log.Logger;

/**
 * Consumes a key only after exactly ten presses of key code 19 and ten of key code 20, one run
 * after the other, in either order.
 */
class KeyCountListener implements DialogInterface.OnKeyListener {
    final VideoPlayerActivity activity;

    KeyCountListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Ten 19s then ten 20s returns true; an eleventh 19 makes that count 11, so the next 20
        // resets it to 0.
        if (19 == i) {
            if (this.activity.spareIntTwo != 10) {
                this.activity.spareIntTwo = 0;
            }
            this.activity.spareIntOne++;
        } else if (20 == i) {
            if (this.activity.spareIntOne != 10) {
                this.activity.spareIntOne = 0;
            }
            this.activity.spareIntTwo++;
        } else {
            this.activity.spareIntOne = 0;
            this.activity.spareIntTwo = 0;
        }
        Logger.v("YJVideoPlayerActivity", "mUpClickCount: " + this.activity.spareIntOne + "mDownClickCount:" + this.activity.spareIntTwo);
        if (this.activity.spareIntOne >= 10 && this.activity.spareIntTwo >= 10) {
            this.activity.spareIntOne = 0;
            this.activity.spareIntTwo = 0;
            return true;
        }
        // Returning false leaves every other key to the dialog's normal handling.
        return false;
    }
}
