/*
 * Confirms leaving from confirmDialog: closes it, logs exit_dialog_confirm and then exits the
 * activity.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class MainPageDialogConfirmClickListener implements View.OnClickListener {

    final MainPageActivity activity;

    MainPageDialogConfirmClickListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before exitActivity runs.
        activity.confirmDialog.dismiss();
        Analytics.trackCustomEvent(activity, "exit_dialog_confirm", null, null);
        activity.exitActivity();
    }
}
