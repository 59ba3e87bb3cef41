/*
 * Handles the back key while confirmDialog is shown: it logs the cancel event and closes the
 * dialog.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cn21.ecloud.util2.Analytics;

class MainPageDialogKeyListener implements DialogInterface.OnKeyListener {

    final MainPageActivity activity;

    MainPageDialogKeyListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Checking getRepeatCount() == 0 means a held back key logs and dismisses only once, not
        // on each auto-repeat.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Analytics.trackCustomEvent(activity, "exit_dialog_cancel", null, null);
            activity.confirmDialog.dismiss();
        }
        // Returning false leaves the key event unconsumed, so the dialog's own key handling still
        // runs.
        return false;
    }
}
