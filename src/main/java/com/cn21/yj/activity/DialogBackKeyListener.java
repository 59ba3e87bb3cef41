/*
 * Key listener for a confirm dialog on the grid screen that dismisses the dialog it holds when
 * Back is pressed, ignoring auto-repeat events from a held key.
 */
package com.cn21.yj.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cn21.yj.widget.CommonConfirmDialog;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.dialog.dismiss();
        }
        // Returning false leaves the key unconsumed, so the dialog's own key handling still runs
        // afterwards.
        return false;
    }

    final YJStubActivity05 activity;
    final CommonConfirmDialog dialog;
    DialogBackKeyListener(YJStubActivity05 activity, CommonConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
