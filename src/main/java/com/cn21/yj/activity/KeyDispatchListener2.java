/*
 * Sends every key the dialog receives to the activity's dispatchKeyEvent and returns its result,
 * so when the activity handles a key the dialog treats it as consumed.
 */
package com.cn21.yj.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDispatchListener2 implements DialogInterface.OnKeyListener {
    final YJStubActivity11 activity;

    KeyDispatchListener2(YJStubActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return activity.dispatchKeyEvent(event);
    }
}
