/*
 * Dialog key listener that routes every key event to the player activity's dispatchKeyEvent and
 * returns that result as whether the key was consumed.
 */
package com.cn21.yj.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDispatchListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return activity.dispatchKeyEvent(event);
    }

    final YJStubActivity02 activity;
    KeyDispatchListener(YJStubActivity02 activity) {
        this.activity = activity;
    }
}
