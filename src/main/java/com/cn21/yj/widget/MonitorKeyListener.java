/*
 * Key listener for a confirm dialog that dismisses it when Back is pressed.
 */
package com.cn21.yj.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MonitorKeyListener implements DialogInterface.OnKeyListener {
    final MonitorFragment fragment;
    final CommonConfirmDialog dialog;

    MonitorKeyListener(MonitorFragment fragment, CommonConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A repeat count of 0 limits this to the first key-down, so holding Back does not
            // dismiss again on each repeat.
            if (event.getRepeatCount() == 0) {
                dialog.dismiss();
            }
        }
        // Returning false leaves the event unconsumed, so the dialog's own Back handling also
        // runs.
        return false;
    }
}
