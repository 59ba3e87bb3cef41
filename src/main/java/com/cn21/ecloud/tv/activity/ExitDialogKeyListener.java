/*
 * Key listener for the exit dialog. A Back key event that is not a repeat logs a cancel event and
 * dismisses the activity's confirm dialog.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cn21.ecloud.util2.Analytics;

class ExitDialogKeyListener implements DialogInterface.OnKeyListener {
    final MainPageActivity activity;

    ExitDialogKeyListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Analytics.trackCustomEvent(activity, "exit_dialog_cancel", null, null);
            activity.confirmDialog.dismiss();
        }
        // Returning false leaves the key to the dialog's default handling as well.
        return false;
    }
}
