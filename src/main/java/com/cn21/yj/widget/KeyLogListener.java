/*
 * View key listener for VerificationDialogFragment2 that only logs each key code and action next
 * to the delete-key and action-down constants. Returning false leaves every event to normal
 * handling.
 */
package com.cn21.yj.widget;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class KeyLogListener implements View.OnKeyListener {
    final VerificationDialogFragment2 fragment;

    KeyLogListener(VerificationDialogFragment2 verificationDialogFragment) {
        this.fragment = verificationDialogFragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.i(">>>>>>", "getWindow,rootView, " + keyCode + ", " + KeyEvent.KEYCODE_DEL + "; " + event.getAction() + ", " + KeyEvent.ACTION_DOWN);
        return false;
    }
}
