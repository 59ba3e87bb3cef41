/*
 * Cancel button for confirmDialog: logs exit_dialog_cancel and closes the dialog, doing nothing
 * else.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class MainPageDialogCancelListener implements View.OnClickListener {

    final MainPageActivity activity;

    MainPageDialogCancelListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackCustomEvent(activity, "exit_dialog_cancel", null, null);
        activity.confirmDialog.dismiss();
    }
}
