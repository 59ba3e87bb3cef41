/*
 * Routes every key the dialog receives to the activity's dispatchKeyEvent, so the activity handles
 * keys while the dialog has focus, and returns its result.
 */
package com.cn21.yj.videoplayer;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyListener implements DialogInterface.OnKeyListener {
    final VideoPlayerActivity activity;

    KeyListener(VideoPlayerActivity videoPlayerActivity) {
        this.activity = videoPlayerActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return this.activity.dispatchKeyEvent(keyEvent);
    }
}
