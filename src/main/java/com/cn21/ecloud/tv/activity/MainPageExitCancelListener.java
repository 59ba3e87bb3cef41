/*
 * Cancel button of the sign-out dialog, which reuses confirmDialog: logs exit_ecloud_dialog_cancel
 * and closes the dialog.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.util2.Analytics;

class MainPageExitCancelListener implements View.OnClickListener {

    final MainPageActivity activity;

    MainPageExitCancelListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackCustomEvent(activity, "exit_ecloud_dialog_cancel", null, null);
        activity.confirmDialog.dismiss();
    }
}
