/*
 * Dismisses the DeviceFragment's dialog on the first back-key press and ignores auto-repeated
 * presses.
 */
package com.cn21.yj.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final DeviceFragment fragment;

    BackKeyListener(DeviceFragment deviceFragment) {
        this.fragment = deviceFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            fragment.dialog.dismiss();
        }
        // Returning false leaves the event unconsumed, so the dialog's default key handling still
        // runs.
        return false;
    }
}
